package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Lunar days, the year's holidays and today's horoscope, worked out with the lunar library. */
final class Almanac {
    private static final Pattern DATE_KEY = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})");
    private static final String[] SIGN_KEYS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    private static final String[] SIGN_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
            "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "金色", "银色"};
    private static final String[] MOODS = {"状态平稳，适合按部就班地处理事务", "灵感充沛，适合尝试新的想法",
            "人际运佳，与朋友交流会有收获", "财运小有起色，注意理性消费", "精力略显不足，注意劳逸结合",
            "工作效率高，适合推进重要计划", "情绪起伏较大，遇事多沟通"};

    private Almanac() {
    }

    /**
     * The lunar/info answer (LunarRequestResult): one entry for each yyyyMMdd date key in the
     * request's values (one date, or several joined by any separator).
     */
    static JsonObject lunarInfo(Iterable<String> values) {
        JsonArray info = new JsonArray();
        for (String value : values) {
            // placeholder separators (#FF + six digits) are cut out first so their digits don't run into a date
            for (String part : value.split("#FF\\d{6}|[^0-9]+")) {
                Matcher m = DATE_KEY.matcher(part);
                if (part.length() == 8 && m.matches()) {
                    info.add(lunarDay(LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                            Integer.parseInt(m.group(3)))));
                }
            }
        }
        return Json.obj("info", info);
    }

    private static JsonObject lunarDay(LocalDate date) {
        Solar solar = Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        Lunar lunar = solar.getLunar();
        List<String> festivals = new ArrayList<>(lunar.getFestivals());
        festivals.addAll(solar.getFestivals());
        String jieQi = lunar.getJieQi();
        return Json.obj("day", date.atStartOfDay(Weather.ZONE).toEpochSecond(),
                "lunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                "jieqi", jieQi.isEmpty() ? null : jieQi,
                "yi", lunar.getDayYi(), "ji", lunar.getDayJi(), "jieri", festivals);
    }

    /**
     * The lunar/holiday answer (CalendarHolidayBean): the library's official holiday and make-up
     * work days where it has them; for other years the statutory festival days, worked out from the
     * solar and lunar calendars (make-up work days aren't known ahead).
     */
    static JsonObject holidays(String yearText) {
        int year;
        try {
            year = Integer.parseInt(yearText.trim().substring(0, 4));
        } catch (RuntimeException e) {
            year = LocalDate.now(Weather.ZONE).getYear();
        }
        JsonArray list = new JsonArray();
        List<Holiday> official = HolidayUtil.getHolidays(year);
        if (!official.isEmpty()) {
            for (Holiday h : official) {
                list.add(Json.obj("holiday", h.getName(), "date", h.getDay(), "date2", h.isWork() ? null : h.getTarget(),
                        "workDay", h.isWork() ? h.getDay() : null));
            }
        } else {
            addDays(list, "元旦节", Solar.fromYmd(year, 1, 1), 1);
            addDays(list, "春节", Lunar.fromYmd(year, 1, 1).getSolar().next(-1), 4);
            addDays(list, "清明节", qingming(year), 1);
            addDays(list, "劳动节", Solar.fromYmd(year, 5, 1), 3);
            addDays(list, "端午节", Lunar.fromYmd(year, 5, 5).getSolar(), 1);
            addDays(list, "中秋节", Lunar.fromYmd(year, 8, 15).getSolar(), 1);
            addDays(list, "国庆节", Solar.fromYmd(year, 10, 1), 7);
        }
        return Json.obj("year", String.valueOf(year), "list", list);
    }

    private static void addDays(JsonArray list, String name, Solar first, int count) {
        for (int i = 0; i < count; i++) {
            list.add(Json.obj("holiday", name, "date", first.next(i).toYmd(), "date2", first.toYmd()));
        }
    }

    private static Solar qingming(int year) {
        for (int d = 1; d <= 10; d++) {
            Solar s = Solar.fromYmd(year, 4, d);
            if ("清明".equals(s.getLunar().getJieQi())) return s;
        }
        return Solar.fromYmd(year, 4, 5);
    }

    /** The star/today.json answer (ConstellationData): each sign's horoscope for today. */
    static JsonObject starToday() {
        LocalDate today = LocalDate.now(Weather.ZONE);
        JsonObject data = new JsonObject();
        for (int i = 0; i < SIGN_KEYS.length; i++) {
            long seed = Rng.mix(SIGN_KEYS[i].hashCode());
            long day = today.toEpochDay();
            int stars = 1 + (int) (5 * Rng.unit(seed, day, 1));
            String summary = today.getMonthValue() + "月" + today.getDayOfMonth() + "日 综合运势" + "★★★★★".substring(0, stars)
                    + "，" + Rng.pick(MOODS, seed, day, 2) + "。幸运颜色：" + Rng.pick(COLORS, seed, day, 3)
                    + "，幸运数字：" + (1 + (int) (9 * Rng.unit(seed, day, 4))) + "。";
            data.add(SIGN_KEYS[i], Json.obj("name", SIGN_NAMES[i], "summary", summary));
        }
        data.addProperty("time", System.currentTimeMillis());
        return data;
    }
}
