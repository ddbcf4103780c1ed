/*
 * Static helpers that read and write the app's city tables on AppDatabase, each wrapping its work
 * in a DatabaseTask handed to DatabaseHolder.with(context).execute, which supplies the database to
 * run. Lookups over CityBean rows (by id, children, pinyin, province, location) return their
 * results only through CityResultCallback.onResult, and every call here passes 0 as its second
 * argument. Saved cities are MenuCity records keyed by the pair getMenuItem and getEnabledFlag,
 * built from a CityBean by buildCityRecord. New saved records go in only after
 * incrementMenuCitySort has run.
 */
package com.dordenia.database.db;

import android.content.Context;

import com.dordenia.common.callback.CityResultCallback;
import com.dordenia.common.log.AppLogger;
import com.dordenia.database.bean.CityBean;
import com.dordenia.database.bean.MenuCity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityRepository {

    /**
     * Sorts the list in place with a Chinese-locale Collator over each bean's getLatitude value
     * and returns the same list object, so callers may ignore the return value.
     */
    private static List<CityBean> sortByPinyin(List<CityBean> list) {
        Collections.sort(list, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean lhs, CityBean rhs) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                return instance.getCollationKey(lhs.getLatitude()).compareTo(instance.getCollationKey(rhs.getLatitude()));
            }
        });
        return list;
    }

    /**
     * 若不存在相同的记录，则清空记录后保存该城市
     */
    public static void saveCityIfAbsent(Context context, final MenuCity menuCity) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Only a zero count leads to an insert; if a record with the same menuItem and
                // enabledFlag pair exists, nothing is changed or cleared.
                int count = database.getSecondDao().countMenuCityByCityAndLocate(menuCity.getMenuItem(), menuCity.getEnabledFlag());
                if (count == 0) {
                    // Every saved city moves down one place, so the new one is listed first.
                    database.getSecondDao().incrementMenuCitySort();
                    database.getSecondDao().insertMenuCity(menuCity);
                }
            }
        });
    }

    public static void saveCityHistory(Context context, final MenuCity menuCity) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Writes parentKey, icon and groupName, passing menuItem and enabledFlag last, the
                // same pair used to match records in the count and delete calls.
                database.getSecondDao().updateRoadInfo(menuCity.getParentKey(), menuCity.getIcon(), menuCity.getGroupName(), menuCity.getMenuItem(), menuCity.getEnabledFlag());
            }
        });
    }

    public static void saveCityRecord(Context context, final MenuCity menuCity) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Unlike the other updates, this passes only getMenuItem and no enabledFlag after
                // the url, code and title.
                database.getSecondDao().updateMenuCityWeather(menuCity.getUrl(), menuCity.getMenuCode(), menuCity.getTitle(), menuCity.getMenuItem());
            }
        });
    }

    public static void saveCityRecords(Context context, final List<MenuCity> list) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // One update per element, writing each record's getExtra as its sort value; an
                // empty list issues no updates.
                for (MenuCity menu : list) {
                    database.getSecondDao().updateMenuCitySort(menu.getExtra(), menu.getMenuItem(), menu.getEnabledFlag());
                }
            }
        });
    }

    public static void saveCityAndReplace(Context context, final MenuCity oldCity, final boolean isOverwrite, final MenuCity newCity) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // The delete always runs; the reminder moves to newCity only when isOverwrite is
                // false and newCity is non-null, so an overwrite or a null newCity leaves the
                // reminder where it was.
                database.getSecondDao().deleteMenuCityByCityAndLocate(oldCity.getMenuItem(), oldCity.getEnabledFlag());
                if(!isOverwrite && newCity != null) {
                    database.getSecondDao().clearAllReminders();
                    database.getSecondDao().setReminder(newCity.getMenuItem(), newCity.getEnabledFlag());
                }
            }
        });
    }

    public static void replaceCity(Context context, final MenuCity oldCity, final MenuCity newCity) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Delete runs before insert, so a newCity with the same key pair as oldCity ends
                // up as a single row rather than a duplicate.
                database.getSecondDao().deleteMenuCityByCityAndLocate(oldCity.getMenuItem(), oldCity.getEnabledFlag());
                database.getSecondDao().insertMenuCity(newCity);
            }
        });
    }

    public static void replaceCityList(Context context, final String city, final String locationName) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // The clear comes first so the following setReminder is not undone by it.
                database.getSecondDao().clearAllReminders();
                database.getSecondDao().setReminder(city, locationName);
            }
        });
    }

    public static void loadCitiesByName(Context context, final String text, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Stays an empty list when the id lookup finds nothing, so the callback then
                // receives an empty list.
                List<CityBean> result = new ArrayList<>();
                List<CityBean> list = database.getSecondDao().getCityById(text);
                AppLogger.logger.log("城市数据库", text, list.size());
                if (list != null && list.size() > 0) {
                    CityBean city = list.get(0);
                    // A region other than "0" forces spell to "0"; spell can only still be "1"
                    // when region is "0".
                    if(!city.getRegion().equals("0")) {
                        city.setSpell("0");
                    }

                    // Example: a city with region "2" and three children gives [city, c1, c2, c3];
                    // with one child it gives [city, c1].
                    result = database.getSecondDao().getChildCities(text);
                    AppLogger.logger.log("城市数据库", result, result.size());
                    // A single child with spell "1" is expanded one level: the result becomes that
                    // child's own children with the child itself placed first.
                    if(result != null && result.size() == 1) {
                        if(city.getSpell().equals("1")) {
                            CityBean temp = result.get(0);
                            // add(0, ...) below needs the list returned by getChildCities to be
                            // modifiable.
                            result = database.getSecondDao().getChildCities(temp.getZipCode());
                            result.add(0, temp);

                        } else {
                            result.add(0, city);
                        }

                    } else {
                        // With zero or several children, the parent is put first only when its
                        // spell is "0".
                        if(city.getSpell().equals("0")) {
                            result.add(0, city);
                        }
                        AppLogger.logger.log("城市数据库", result.size());
                    }
                }

                if(callback != null) {
                    callback.onResult(result, 0);
                }
            }
        });
    }

    public static void loadAllRecords(Context context, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                List<MenuCity> query = database.getSecondDao().getMenuCities();
                if(callback != null) {
                    callback.onResult(query, 0);
                }
            }
        });
    }

    public static void loadRecentCities(Context context, final String param, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                List<CityBean> list = database.getSecondDao().searchCitiesByPinyin(param);
                // 结果总数最多 100 条，已有记录占用其中一部分
                int count = 100;
                if(list != null && list.size() > 0) {
                    count -= list.size();

                } else {
                    list = new ArrayList<>();
                }

                // The limit is passed as a decimal string, e.g. 30 pinyin matches give "70"; more
                // than 100 pinyin matches make it negative.
                List<CityBean> temp = database.getSecondDao().searchCities(param, count + "");
                if(temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
                if(list != null) {
                    callback.onResult(list, 0);
                }
            }
        });

    }

    public static void loadSortedCities(Context context, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                List<CityBean> list = database.getSecondDao().getProvinces();
                if(callback != null) {
                    // The provinces are sorted only when there is a callback to receive them.
                    sortByPinyin(list);
                    callback.onResult(list, 0);
                }
            }
        });

    }

    static final String[] municipalities = {"上海", "北京", "重庆", "天津", "澳门"};
    /**
     * True only for an exact match of one of the five names, so "上海市" returns false; null or empty
     * input returns false.
     */
    public static boolean isMunicipality(String city) {
        if(city != null && city.length() > 0) {
            for(String str : municipalities) {
                if(str.equals(city)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void countCities(Context context, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                int count = database.getSecondDao().countAllCities();
                if(callback != null) {
                    // The count is handed to the callback boxed as an Integer.
                    callback.onResult(count, 0);
                }
            }
        });
    }

    public static void findCityForLocation(Context context, final String provinceStr, final String cityStr, final String districtStr, final CityResultCallback callback) {
        final String province = provinceStr;
        final String city = cityStr;
        final String district = districtStr;
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                // Province names containing one of these five short names are cut down to it, e.g.
                // "广西壮族自治区" becomes "广西"; any other province is used unchanged.
                String query = province;
                if(query.contains("新疆")) {
                    query = "新疆";
                } else if(query.contains("西藏")) {
                    query = "西藏";
                } else if(query.contains("内蒙古")) {
                    query = "内蒙古";
                } else if(query.contains("广西")) {
                    query = "广西";
                } else if(query.contains("宁夏")) {
                    query = "宁夏";
                }

                List<CityBean> list = database.getSecondDao().findCitiesByProvinceAndName(query, district);
                // A unique match on province and district wins at once; zero or several matches
                // fall through to the narrower query that also uses the city.
                if(list != null && list.size() == 1) {
                    CityBean cityBean = list.get(0);
                    callback.onResult(cityBean, 0);
                    return;
                }

                list = database.getSecondDao().findCitiesByProvinceLeaderAndName(query, city, district);
                if(list != null && list.size() > 0) {
                    if(list.size() > 1) {
                        for(int i =0; i < list.size(); ++i) {
                            CityBean temp = list.get(i);
                            // Only areas with exactly three dash-separated parts give a district
                            // name; any other shape gives "" and never matches a non-empty
                            // district.
                            String[] arr = temp.getArea().split("-");
                            String text = (arr.length == 3) ? arr[2] : "";
                            // 去掉行政区划后缀后再与区县名比较
                            if(text.endsWith("市") || text.endsWith("县") || text.endsWith("区")) {
                                text = text.substring(0, text.length() - 1);

                            } else if(text.endsWith("直辖")) {
                                text = text.substring(0, text.length() - 2);
                            }

                            if(text.equals(district)) {
                                callback.onResult(temp, 0);
                                return;
                            }
                        }
                    }
                    AppLogger.logger.log("开发自测", list.size(), district, list.get(0).getArea());
                    // When no candidate's trimmed district equals the given one, or there is only
                    // one candidate, the first row is returned.
                    callback.onResult(list.get(0), 0);

                } else {
                    // An empty or null result reaches the callback as null.
                    callback.onResult(null, 0);
                }

            }
        });
    }

    public static void markCitySelected(Context context, final String list, final CityBean cityBean, final CityResultCallback callback) {
        DatabaseHolder.with(context).execute(AppDatabase.class, new DatabaseTask<AppDatabase>() {
            @Override
            public void run(AppDatabase database) {
                try {
                    CityBean cache = cityBean;
                    // With no bean supplied, the string argument is used as a city id; an empty
                    // lookup makes get(0) throw, which the catch below swallows, so nothing is
                    // saved and the callback is not called.
                    if(cityBean == null) {
                        cache = database.getSecondDao().getCityById(list).get(0);
                    }

                    // The saved cities move down one place first; the new record is marked
                    // visible (the reminder city) only when it is the first city saved.
                    database.getSecondDao().incrementMenuCitySort();
                    // Counted after the sort increment but before the insert, so zero means the
                    // table held no saved city yet.
                    int count = database.getSecondDao().countMenuCities();
                    MenuCity temp = toCityRecord(cache);
                    if(count == 0) {
                        temp.setVisibleFlag("1");
                    }
                    database.getSecondDao().insertMenuCity(temp);
                    if(callback != null) {
                        callback.onResult(temp, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies lookup fields into a new saved-city record; isOverwrite true gives enabledFlag "1"
     * and extra "0", false gives enabledFlag "0" and extra "1", and extra is the value
     * saveCityRecords later writes as the sort value.
     */
    public static MenuCity buildCityRecord(CityBean bean, boolean isOverwrite) {
        MenuCity student = new MenuCity();
        student.setMenuItem(bean.getZipCode());
        student.setDisplayName(bean.getArea());

        student.setIcon(bean.getAlias());
        student.setGroupName(bean.getSortOrder());

        student.setBadge(bean.getExtra());
        student.setLabel(bean.getProvince());

        student.setSubtitle(bean.getLatitude());

        student.setEnabledFlag(isOverwrite ? "1" : "0");
        student.setExtra(isOverwrite ? "0" : "1");
        return student;
    }

    /**
     * Always builds with isOverwrite false, so the record gets enabledFlag "0" and extra "1".
     */
    public static MenuCity toCityRecord(CityBean bean) {
        return buildCityRecord(bean, false);
    }

}
