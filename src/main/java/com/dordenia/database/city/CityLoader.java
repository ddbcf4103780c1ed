/*
 * Reads a raw JSON resource of provinces with nested children, flattens it into CityBean rows and
 * writes them to the database. saveCities empties the table and the static list allRegions, then
 * calls loadCities. loadCities builds one row per province and passes the province's children to
 * the recursive loadChildren, which appends each row it builds to that same list. Each row carries
 * hyphen-joined area, name and extra paths built from its ancestors. Because all state is static,
 * calling loadCities directly appends to whatever allRegions already holds.
 */
package com.dordenia.database.city;

import com.dordenia.common.AppConfig;
import com.dordenia.common.utils.DrawableUtils;
import com.dordenia.database.bean.CityBean;
import com.dordenia.database.db.AppDatabase;
import com.dordenia.database.region.ProvinceCodeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityLoader {

    /**
     * Code-to-name map that stays null until the first lookup fills it, then is reused for the
     * life of the class.
     */
    private static Map<String, String> cityCodes;

    /**
     * This list is appended to while loading. saveCities clears it before each load.
     */
    private static List<CityBean> allRegions = new ArrayList<>();

    /**
     * These hold the objects currently being read; loadChildren reassigns currentCity at every
     * level of recursion.
     */
    private static JSONObject currentProvince;
    private static JSONObject currentCity;

    private static String lastCityName = null;

    // Returns the short display name for a region code, or null if none is known.
    private static String lookupCode(String cityName) {
        Map<String, String> temp = buildCityCodes();
        return temp.get(cityName);
    }

    public static void loadCities() throws Exception{
        int currentVersion = DrawableUtils.getRawId("database_init_china_city");
        String data = DrawableUtils.readRawString(AppConfig.cityCodeKey(), currentVersion);
        // An absent or empty resource returns before any row is added, so saveCities then inserts
        // nothing.
        if(data == null || data.length() <= 0) {
            return;
        }

        JSONArray cities = new JSONArray(data);
        for(int index = 0; index < cities.length(); index++) {
            currentProvince = cities.getJSONObject(index);

            CityBean region = new CityBean();
            region.setSpell("0");
            region.setRegion("0");
            region.setArea(currentProvince.getString("n"));
            region.setLatitude(currentProvince.getString("n"));
            // The zip code is looked up by the province's "n" name. A name missing from the table
            // leaves it null, and string concatenation in the children then gives paths that start
            // with "null-".
            region.setZipCode((String) ProvinceCodeTable.getCodeMap().get(region.getArea()));
            region.setLetter(currentProvince.getString("j"));
            region.setCityTag(currentProvince.getString("j"));

            region.setParentId(currentProvince.getString("q"));
            region.setName(currentProvince.getString("q"));

            // Extra starts as the bare zip code and becomes the root of the hyphen-joined path
            // that each descendant extends.
            region.setExtra(region.getZipCode());

            List<CityBean> tempList = loadChildren(currentProvince.getJSONArray("children"), region.getZipCode(), region.getArea(), region.getZipCode(), region.getName());
            // Spell stays "0" unless the recursive load produced at least one row beneath this
            // province. The province row is added after its descendants.
            if(tempList != null && tempList.size() > 0) {
                region.setSpell("1");
            }
            allRegions.add(region);
        }
    }

    // Lazily builds the map from region code to short display name.
    private static Map<String, String> buildCityCodes() {
        if(cityCodes == null) {
            cityCodes = new HashMap<>();
            String cityCode = "青龙县,130321,丰宁县,130826,宽城县,130827,围场县,130828,孟村县,130930,大厂县,131028,达尔罕茂明安,150223,科尔沁左中旗,150521,科尔沁左后旗,150522,莫力达瓦旗,150722,鄂伦春旗,150723,鄂温克旗,150724,察哈尔右前旗,150926,察哈尔右中旗,150927,察哈尔右后旗,150928,科尔沁右前旗,152221,科尔沁右中旗,152222,岫岩县,210323,新宾县,210422,清原县,210423,本溪县,210521,桓仁县,210522,宽甸县,210624,阜新县,210921,喀喇沁县,211324,伊通县,220323,长白县,220623,前郭尔罗斯县,220721,延边州,222400,梅里斯区,230208,杜尔伯特县,230624,景宁县,331127,长阳县,420528,五峰县,420529,恩施州,422800,城步县,430529,江华县,431129,麻阳县,431226,新晃县,431227,芷江县,431228,靖州县,431229,通道县,431230,湘西州,433100,乳源县,440232,连山县,441825,连南县,441826,融水县,450225,三江县,450226,龙胜县,450328,恭城县,450332,隆林县,451031,富川县,451123,罗城县,451225,环江县,451226,巴马县,451227,都安县,451228,大化县,451229,金秀县,451324,白沙县,469025,昌江县,469026,乐东县,469027,陵水县,469028,保亭县,469029,琼中县,469030,石柱县,500240,秀山县,500241,酉阳县,500242,彭水县,500243,北川县,510726,峨边县,511132,马边县,511133,阿坝州,513200,甘孜州,513300,凉山州,513400,木里县,513422,道真县,520325,务川县,520326,镇宁县,520423,关岭县,520424,紫云县,520425,威宁县,520526,玉屏县,520622,印江县,520625,沿河县,520627,松桃县,520628,黔西南州,522300,黔东南州,522600,黔南州,522700,三都县,522732,石林县,530126,禄劝县,530128,寻甸县,530129,峨山县,530426,新平县,530427,元江县,530428,玉龙县,530721,宁蒗县,530724,宁洱县,530821,墨江县,530822,景东县,530823,景谷县,530824,镇沅县,530825,江城县,530826,孟连县,530827,澜沧县,530828,西盟县,530829,双江县,530925,耿马县,530926,沧源县,530927,楚雄州,532300,红河州,532500,屏边县,532523,金平县,532530,河口县,532532,文山州,532600,西双版纳州,532800,大理州,532900,漾濞县,532922,南涧县,532926,巍山县,532927,德宏州,533100,怒江州,533300,贡山县,533324,兰坪县,533325,迪庆州,533400,维西县,533423,张家川县,620525,天祝县,620623,肃南县,620721,肃北县,620923,阿克县,620924,临夏州,622900,积石山县,622927,甘南州,623000,大通县,630121,民和县,630222,互助县,630223,化隆县,630224,循化县,630225,海北州,632200,门源县,632221,黄南州,632300,河南县,632324,海南州,632500,果洛州,632600,玉树州,632700,海西州,632800,巴里坤县,650521,昌吉州,652300,木垒县,652328,博尔塔拉州,652700,巴音郭楞州,652800,焉耆县,652826,克孜勒苏州,653000,塔什库尔干县,653131,伊犁州,654000,察布查尔县,654022,和布克赛尔县,654226,中西区,810002,东区,810003,北区,810020";
            String[] tempArray = cityCode.split(",");
            // The text alternates name and code, so index 2i is a name and 2i+1 its code, and the
            // map is keyed by code. For example, the pair "X,100" stores 100 -> X. A trailing
            // unpaired element is dropped by the division.
            for(int i = 0; i < tempArray.length / 2; i++) {
                cityCodes.put(tempArray[i*2+1], tempArray[i*2]);
            }
        }
        return cityCodes;
    }

    // Recursively flattens the nested "children" arrays, adding every node to allRegions.
    private static List<CityBean> loadChildren(JSONArray provinces, String flag, String areaPrefix, String flag3, String textPrefix) throws Exception{
        List<CityBean> tempList = new ArrayList<>();
        if(null == provinces || provinces.length() <= 0) {
            return tempList;
        }

        // Elements of this array do not become rows themselves; only the entries of each element's
        // "children" array do. If an element lacks "children", getJSONArray throws JSONException,
        // which ends the whole load.
        for(int i = 0; i < provinces.length(); i++) {
            JSONObject node = provinces.getJSONObject(i);

            JSONArray cities = node.getJSONArray("children");
            if(null != cities && cities.length() > 0) {
                // These keep the first city's values so that later siblings in the group chain
                // onto it rather than onto the parent prefix.
                String area = "";
                String temFlag = "";
                String tempRegion = "";
                String tempText = "";
                for(int cityIndex = 0; cityIndex < cities.length(); cityIndex++) {
                    currentCity = cities.getJSONObject(cityIndex);
                    CityBean city = new CityBean();
                    city.setLetter(currentCity.getString("j"));
                    city.setParentId(currentCity.getString("q"));

                    city.setAlias(currentCity.getString("lat"));
                    city.setSortOrder(currentCity.getString("lon"));
                    city.setZipCode(currentCity.getString("id"));

                    String tempName = lookupCode(city.getZipCode());
                    lastCityName = tempName;
                    city.setLatitude(tempName != null ? tempName : currentCity.getString("n"));

                    // Suppose areaPrefix is "P" and the children are A then B. A gets area "P-A"
                    // and B gets "P-A-B". B's region is A's zip code, while A's region is the
                    // parent's flag. Name and extra chain the same way, from "q" and "id".
                    if(cityIndex == 0) {
                        city.setRegion(flag);
                        city.setArea(areaPrefix + "-" +currentCity.getString("n"));
                        city.setName(textPrefix+"-"+currentCity.getString("q"));
                        city.setExtra(flag3+"-"+currentCity.getString("id"));
                        tempRegion = city.getZipCode();
                        area = city.getArea();
                        temFlag = city.getExtra();
                        tempText = city.getName();
                        // The first city is marked "1" when it has siblings and the others "0".
                        // The recursion below can overwrite either value to "1" or "0".
                        city.setSpell(cities.length() > 1 ? "1" : "0");
                    } else {
                        city.setArea(area + "-" +currentCity.getString("n"));
                        city.setExtra(temFlag+"-"+currentCity.getString("id"));
                        city.setRegion(tempRegion);
                        city.setName(tempText + "-"+currentCity.getString("q"));
                        city.setSpell("0");
                    }

                    // This checks has() first, because getJSONArray throws on a missing key. The
                    // values passed down are this city's own.
                    if(currentCity.has("children") && currentCity.getJSONArray("children") != null && currentCity.getJSONArray("children").length() > 0) {
                        List<CityBean> cs = loadChildren(currentCity.getJSONArray("children"), city.getZipCode(), city.getArea(), city.getExtra(), city.getName());
                        city.setSpell(cs != null && cs.size() > 0 ? "1" : "0");
                    }
                    allRegions.add(city);
                    tempList.add(city);
                }
            }

        }
        return tempList;
    }

    public static void saveCities() throws Exception {
        // The delete runs before loading. If loadCities throws or finds no rows, no insert follows
        // the delete that has already been issued.
        AppDatabase.getDatabase().getSecondDao().deleteAllCities();
        allRegions.clear();
        loadCities();
        // allRegions holds only the rows from this load, and this inserts all of them.
        if(allRegions != null && allRegions.size() > 0) {
            AppDatabase.getDatabase().getSecondDao().insertCities(allRegions);
        }
    }

}
