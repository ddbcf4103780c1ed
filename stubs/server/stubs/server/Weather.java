package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather of one city, worked out from its id and the date: a seasonal temperature for its
 * latitude, a smooth day-to-day anomaly, conditions, wind, humidity, AQI, sunrise and sunset. The
 * same city and date always give the same weather. Field names follow the app's weather model
 * (module.weather.objects.weather.*, menu.MenuWeather).
 */
final class Weather {
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final String[] WIND_DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    /** One day's values. */
    static final class Day {
        LocalDate date;
        int high;
        int low;
        int codeDay;
        int codeNight;
        int wind;
        String windDir;
        int aqi;
        int humidity;
        long sunrise;
        long sunset;
    }

    final Cities.City city;
    private final long seed;
    private final Map<Long, Day> days = new HashMap<>();

    Weather(String cityId) {
        city = Cities.find(cityId);
        seed = Rng.mix(city.id.hashCode());
    }

    static String conditionName(int code) {
        switch (code) {
            case 0: return "晴";
            case 1: return "多云";
            case 2: return "阴";
            case 3: return "雾";
            case 4: return "霾";
            case 6: return "阵雨";
            case 7: return "小雨";
            case 8: return "中雨";
            case 9: return "大雨";
            case 10: return "暴雨";
            case 12: return "小雪";
            case 13: return "中雪";
            case 14: return "大雪";
            case 16: return "雷阵雨";
            case 19: return "雨夹雪";
            default: return "";
        }
    }

    /** 0 none, 1 rain, 2 snow, 3 rain and snow (the model's rain_snow). */
    static int rainSnow(int code) {
        if (code == 19) return 3;
        if (code >= 12 && code <= 14) return 2;
        if (code >= 6 && code <= 10 || code == 16) return 1;
        return 0;
    }

    private static double intensity(int code) {
        switch (code) {
            case 6: case 7: case 12: case 19: return 0.12;
            case 8: case 13: return 0.35;
            case 9: case 14: case 16: return 0.8;
            case 10: return 1.6;
            default: return 0;
        }
    }

    Day day(long epochDay) {
        return days.computeIfAbsent(epochDay, this::makeDay);
    }

    Day today() {
        return day(LocalDate.now(ZONE).toEpochDay());
    }

    private double seasonal(LocalDate date) {
        double mean = 22 - 0.6 * (city.lat - 23);
        double amplitude = Math.max(4, 6 + 0.5 * (city.lat - 23));
        return mean - amplitude * Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25);
    }

    private Day makeDay(long d) {
        Day day = new Day();
        day.date = LocalDate.ofEpochDay(d);
        double anomaly = 3 * (Rng.signed(seed, d - 1, 1) + 2 * Rng.signed(seed, d, 1) + Rng.signed(seed, d + 1, 1)) / 4;
        double base = seasonal(day.date) + anomaly;
        day.high = (int) Math.round(base + 4 + 1.5 * Rng.signed(seed, d, 2));
        day.low = Math.min(day.high - 2, (int) Math.round(base - 4 - 1.5 * Rng.signed(seed, d, 3)));
        double wet = Rng.unit(seed, d, 4);
        day.codeDay = condition(wet, day);
        day.codeNight = condition(Math.max(0, Math.min(0.999, wet + 0.12 * Rng.signed(seed, d, 5))), day);
        boolean precip = rainSnow(day.codeDay) != 0 || rainSnow(day.codeNight) != 0;
        day.wind = 1 + (int) (4 * Rng.unit(seed, d, 6)) + (precip ? 1 : 0);
        day.windDir = Rng.pick(WIND_DIRS, seed, d, 7);
        double aqi = 35 + 50 * Rng.unit(seed, d, 8);
        int month = day.date.getMonthValue();
        if ((month >= 11 || month <= 2) && city.lat > 32) aqi += 90 * Rng.unit(seed, d, 9);
        if (precip) aqi *= 0.6;
        if (day.codeDay == 4) aqi = Math.max(aqi, 165);
        day.aqi = (int) Math.max(12, Math.min(320, Math.round(aqi)));
        day.humidity = precip ? 80 + (int) (18 * Rng.unit(seed, d, 10)) : 30 + (int) (45 * wet);
        // sunrise and sunset from the solar declination and the city's latitude and longitude
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + day.date.getDayOfYear()) / 365));
        double cosW = -Math.tan(Math.toRadians(city.lat)) * Math.tan(decl);
        double hours = 2 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW)))) / 15;
        long noon = day.date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + (long) ((12 - city.lon / 15) * 3600000);
        day.sunrise = noon - (long) (hours / 2 * 3600000);
        day.sunset = noon + (long) (hours / 2 * 3600000);
        return day;
    }

    private int condition(double wet, Day day) {
        if (wet < 0.38) return 0;
        if (wet < 0.62) return 1;
        if (wet < 0.74) return 2;
        int month = day.date.getMonthValue();
        if (wet < 0.78) return (month >= 11 || month <= 2) && city.lat > 32 ? 4 : 3;
        double k = (wet - 0.78) / 0.22;
        if (day.high <= 2) return k < 0.4 ? 12 : k < 0.7 ? 13 : 14;
        if (day.low <= 0 && day.high <= 6) return 19;
        if (day.high >= 28 && k < 0.5) return k < 0.25 ? 6 : 16;
        return k < 0.45 ? 7 : k < 0.75 ? 8 : k < 0.93 ? 9 : 10;
    }

    private static long startOfDay(LocalDate date) {
        return date.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private boolean isDaytime(ZonedDateTime t) {
        Day day = day(t.toLocalDate().toEpochDay());
        long ms = t.toInstant().toEpochMilli();
        return ms >= day.sunrise && ms < day.sunset;
    }

    /** The temperature at a time: lowest near 5:00, highest near 14:00. */
    double temperatureAt(ZonedDateTime t) {
        long d = t.toLocalDate().toEpochDay();
        double h = t.getHour() + t.getMinute() / 60.0;
        Day day = day(d);
        if (h < 5) return ease(day(d - 1).high, day.low, (h + 24 - 14) / 15);
        if (h < 14) return ease(day.low, day.high, (h - 5) / 9);
        return ease(day.high, day(d + 1).low, (h - 14) / 15);
    }

    private static double ease(double from, double to, double f) {
        return from + (to - from) * (1 - Math.cos(Math.PI * f)) / 2;
    }

    private int codeAt(ZonedDateTime t) {
        Day day = day(t.toLocalDate().toEpochDay());
        return isDaytime(t) ? day.codeDay : day.codeNight;
    }

    private int aqiAt(ZonedDateTime t) {
        Day day = day(t.toLocalDate().toEpochDay());
        return Math.max(10, day.aqi + (int) (15 * Rng.signed(seed, t.toEpochSecond() / 3600, 11)));
    }

    // ---- the answers ----

    /** The weather/info answer (WeatherObject). */
    JsonObject info() {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        long today = now.toLocalDate().toEpochDay();
        Day td = day(today);
        int code = codeAt(now);

        JsonArray daily = new JsonArray();
        for (long d = today - 1; d <= today + 13; d++) daily.add(dayJson(d));
        JsonArray extra = new JsonArray();
        for (long d = today + 14; d <= today + 38; d++) extra.add(dayJson(d));
        JsonArray hourly = new JsonArray();
        for (int i = 0; i < 48; i++) {
            ZonedDateTime t = hour.plusHours(i);
            Day day = day(t.toLocalDate().toEpochDay());
            int c = codeAt(t);
            hourly.add(Json.obj("time", t.toInstant().toEpochMilli(), "condition_id", String.valueOf(c),
                    "condition", conditionName(c), "temperature", String.valueOf(Math.round(temperatureAt(t))),
                    "wind_direction", day.windDir, "wind_level", String.valueOf(day.wind),
                    "wind_level_desc", day.wind + "级", "aqi", String.valueOf(aqiAt(t))));
        }

        JsonObject background = Json.obj("code", String.valueOf(code), "type", 0,
                "color_day", colors(code)[0], "color_night", colors(code)[1],
                "sunrise", td.sunrise / 1000, "sunset", td.sunset / 1000, "version", 1,
                "isDayTime", isDaytime(now));
        JsonObject conditions = Json.obj("condition_id", String.valueOf(code), "condition", conditionName(code),
                "temperature", String.valueOf(Math.round(temperatureAt(now))),
                "wind_direction", td.windDir, "wind_level", String.valueOf(td.wind), "wind_level_desc", td.wind + "级",
                "humidity", String.valueOf(td.humidity), "publish_time", hour.toInstant().toEpochMilli(),
                "background", background, "precipitation", precipitation(now));

        return Json.obj(
                "base_information", Json.obj("city_id", city.id.matches("\\d+") ? city.id : null, "city_name", city.name,
                        "update_time", hour.toInstant().toEpochMilli()),
                "conditions", conditions,
                "air_quality", Json.obj("base", Json.obj("aqi", String.valueOf(aqiAt(now)))),
                "daily", daily,
                "daily_extra", extra,
                "daily_tips", tips(today),
                "hourly", hourly,
                "hourly_meta", Json.obj("hourly_title", Json.obj("plain_text", hourlyTitle(hour))),
                "alert", alerts(td, now),
                "operator", operator(td));
    }

    /**
     * The operator slots (OperatorData) of the life-index module: one a day for the city. Their
     * category and action type are the values the app's decoder gives for its hidden names.
     */
    private JsonObject operator(Day td) {
        String id = city.id + "-" + td.date;
        JsonObject slot = Json.obj("category", com.taltavan.tomatoweather.StringDecoder.decode("UlNGR1FW"), "id", id,
                "name", city.name + "今日运势", "type", com.taltavan.tomatoweather.StringDecoder.decode(""),
                "url", "http://weather.sample-app.example/article/" + id, "icon_url", "http://weather.sample-app.example/operator/" + id + ".png");
        return Json.obj("operator_cesuan", Json.obj("version", td.date.toString(), "operations", List.of(slot)));
    }

    /** One entry of the weather/list answer (MenuWeather). */
    JsonObject menu() {
        Day td = today();
        return Json.obj("city_id", city.id, "temp_day", String.valueOf(td.high), "temp_night", String.valueOf(td.low),
                "condition_id", String.valueOf(td.codeDay), "condition", conditionName(td.codeDay));
    }

    private JsonObject dayJson(long d) {
        Day day = day(d);
        int prevHigh = day(d - 1).high;
        return Json.obj("time", startOfDay(day.date), "sunrise", day.sunrise, "sunset", day.sunset,
                "condition_id_day", String.valueOf(day.codeDay), "condition_id_night", String.valueOf(day.codeNight),
                "condition_day", conditionName(day.codeDay), "condition_night", conditionName(day.codeNight),
                "wind_dir_day", day.windDir, "wind_level_day_desc", day.wind + "级",
                "wind_level_day", String.valueOf(day.wind), "wind_level_night", String.valueOf(Math.max(1, day.wind - 1)),
                "temp_day", String.valueOf(day.high), "temp_night", String.valueOf(day.low),
                "aqi", String.valueOf(day.aqi),
                "dress_tips", "最高" + day.high + "°，最低" + day.low + "°，" + dressing(day.high)[1],
                "live_index", liveIndex(d),
                "rain_snow", Math.max(rainSnow(day.codeDay), rainSnow(day.codeNight)),
                "temp_flag", day.high - prevHigh >= 3 ? 1 : prevHigh - day.high >= 3 ? -1 : 0);
    }

    private static String[] dressing(int high) {
        if (high >= 28) return new String[]{"炎热", "建议穿短袖、短裤等清凉夏装"};
        if (high >= 22) return new String[]{"舒适", "建议穿衬衫、薄外套"};
        if (high >= 15) return new String[]{"较舒适", "建议穿夹克、薄毛衣"};
        if (high >= 5) return new String[]{"较冷", "建议穿棉衣、厚外套"};
        return new String[]{"寒冷", "建议穿羽绒服，戴帽子手套"};
    }

    /** The eleven life indexes of a day (types 1..11), each with a status worked out from its weather. */
    private JsonArray liveIndex(long d) {
        Day day = day(d);
        boolean wet = rainSnow(day.codeDay) != 0 || rainSnow(day.codeNight) != 0;
        boolean wetSoon = wet || rainSnow(day(d + 1).codeDay) != 0;
        boolean rough = day.codeDay == 3 || day.codeDay == 9 || day.codeDay == 10 || day.codeDay >= 13 && day.codeDay <= 14;
        int month = day.date.getMonthValue();
        String[] dress = dressing(day.high);
        JsonArray list = new JsonArray();
        list.add(index(1, "穿衣", dress[0], dress[1], day.high >= 5 && day.high < 28));
        String uv = day.codeDay == 0 ? (day.high >= 20 ? "强" : "中等") : day.codeDay == 1 ? "弱" : "最弱";
        list.add(index(2, "紫外线", uv, "强".equals(uv) ? "外出请涂抹防晒霜" : "紫外线较弱，无需特别防护", !"强".equals(uv)));
        boolean travel = !wet && day.high >= 12 && day.high <= 30;
        list.add(index(3, "旅游", travel ? "适宜" : wet ? "较不宜" : "一般", travel ? "天气不错，适合出游" : "出游请注意天气变化", travel));
        list.add(index(4, "交通", rough ? "较差" : wet ? "一般" : "良好", rough ? "路况较差，请谨慎驾驶" : "路况尚可，注意安全", !rough));
        boolean allergy = month >= 3 && month <= 5 && !wet;
        list.add(index(5, "过敏", allergy ? "较易发" : "不易发", allergy ? "花粉较多，易过敏人群注意防护" : "过敏几率较低", !allergy));
        boolean cold = day.high - day.low >= 10 || day.high < 5;
        list.add(index(6, "感冒", cold ? "较易发" : "少发", cold ? "昼夜温差较大，注意增减衣物" : "感冒几率较低", !cold));
        String makeup = day.humidity < 45 ? "保湿" : day.codeDay == 0 ? "防晒" : "控油";
        list.add(index(7, "化妆", makeup, "建议使用" + makeup + "类护肤品", true));
        boolean sport = !wet && day.aqi <= 150;
        list.add(index(8, "运动", sport ? "适宜" : "较不宜", sport ? "适合户外运动" : "建议室内运动", sport));
        boolean fish = !wet && day.wind < 4;
        list.add(index(9, "钓鱼", fish ? "适宜" : "不宜", fish ? "风力较小，适合垂钓" : "天气不佳，不宜垂钓", fish));
        list.add(index(10, "洗车", wetSoon ? "不宜" : "适宜", wetSoon ? "近期有降水，不宜洗车" : "未来两天无雨，适合洗车", !wetSoon));
        boolean spread = day.wind >= 3 && day.aqi < 100;
        list.add(index(11, "空气污染扩散", spread ? "良" : "较差", spread ? "气象条件有利于污染物扩散" : "不利于污染物扩散", spread));
        return list;
    }

    private static JsonObject index(int type, String name, String status, String desc, boolean good) {
        return Json.obj("type", String.valueOf(type), "name", name, "title", name + "指数", "status", status,
                "desc", desc, "color", good ? "#4DA3FF" : "#FF8A3D");
    }

    private static String[] colors(int code) {
        switch (rainSnow(code)) {
            case 1: return code == 16 ? new String[]{"#3E4A5C", "#1A1F29"} : new String[]{"#4F6475", "#232C35"};
            case 2: case 3: return new String[]{"#A9C2D6", "#3B4856"};
            default:
                if (code == 0) return new String[]{"#3D8FE0", "#1C2B4A"};
                if (code == 1) return new String[]{"#5A9BD5", "#26334D"};
                if (code == 2) return new String[]{"#7A8A99", "#2E3742"};
                return new String[]{"#9A9A8A", "#3A3A33"};
        }
    }

    /** The rain of the next two hours, one value a minute. */
    private JsonObject precipitation(ZonedDateTime now) {
        List<Float> values = new ArrayList<>();
        int start = -1;
        int end = -1;
        String name = null;
        for (int m = 0; m < 120; m++) {
            ZonedDateTime t = now.plusMinutes(m);
            int c = codeAt(t);
            double v = intensity(c) * (0.7 + 0.3 * Math.sin(m / 9.0 + Rng.unit(seed, now.toLocalDate().toEpochDay(), 12) * 6));
            values.add((float) (Math.round(v * 1000) / 1000.0));
            if (v > 0) {
                if (start < 0) {
                    start = m;
                    name = conditionName(c);
                }
                end = m;
            }
        }
        String keyPoint;
        if (start < 0) keyPoint = "未来两小时不会下雨";
        else if (start > 0) keyPoint = start + "分钟后开始" + name;
        else if (end < 119) keyPoint = name + "将持续约" + (end + 1) + "分钟";
        else keyPoint = "未来两小时" + name + "持续";
        return Json.obj("percipitation_2h", values, "key_point", keyPoint);
    }

    private JsonObject tips(long today) {
        int rainyDays = 0;
        LocalDate first = null;
        for (long d = today; d < today + 40; d++) {
            Day day = day(d);
            if (rainSnow(day.codeDay) != 0 || rainSnow(day.codeNight) != 0) {
                rainyDays++;
                if (first == null) first = day.date;
            }
        }
        JsonObject rain;
        if (first == null) {
            rain = Json.obj("rain_msg", "未来40天无明显降水", "rain_replaces", List.of());
        } else {
            String days = rainyDays + "天";
            String date = first.getMonthValue() + "月" + first.getDayOfMonth() + "日";
            rain = Json.obj("rain_msg", "未来40天有" + days + "有降水，最近一次在" + date,
                    "rain_replaces", List.of(days, date));
        }
        rain.addProperty("rain_frame_time", startOfDay(LocalDate.ofEpochDay(today)));
        double week = 0;
        for (long d = today + 1; d <= today + 7; d++) week += day(d).high;
        double diff = week / 7 - day(today).high;
        return Json.obj("rain", rain, "temp", Json.obj("temp_flag", diff >= 3 ? 1 : diff <= -3 ? -1 : 0));
    }

    private String hourlyTitle(ZonedDateTime hour) {
        double max = -100;
        double min = 100;
        String rain = null;
        for (int i = 0; i < 24; i++) {
            ZonedDateTime t = hour.plusHours(i);
            double temp = temperatureAt(t);
            max = Math.max(max, temp);
            min = Math.min(min, temp);
            int c = codeAt(t);
            if (rain == null && rainSnow(c) != 0) rain = t.getHour() + "点后有" + conditionName(c);
        }
        return "未来24小时最高" + Math.round(max) + "°，最低" + Math.round(min) + "°，" + (rain == null ? "无降水" : rain);
    }

    private JsonArray alerts(Day td, ZonedDateTime now) {
        JsonArray list = new JsonArray();
        long time = now.truncatedTo(ChronoUnit.DAYS).plusHours(7).toInstant().toEpochMilli();
        if (td.high >= 35) list.add(alert("高温", "黄色", "预计今天最高气温" + td.high + "°，请注意防暑降温", time));
        if (td.low <= -12) list.add(alert("寒潮", "蓝色", "预计今天最低气温" + td.low + "°，请注意防寒保暖", time));
        if (td.codeDay == 10 || td.codeNight == 10) list.add(alert("暴雨", "蓝色", "预计今天有暴雨，请减少外出", time));
        if (td.codeDay == 14) list.add(alert("暴雪", "黄色", "预计今天有大雪，请注意出行安全", time));
        if (td.aqi > 200) list.add(alert("霾", "黄色", "今天空气质量指数" + td.aqi + "，请减少户外活动", time));
        return list;
    }

    private JsonObject alert(String type, String level, String content, long time) {
        String where = city.name.isEmpty() ? "" : city.name + "气象台";
        return Json.obj("title", where + "发布" + type + level + "预警", "content", content, "type", type,
                "level", level, "publish_time", time);
    }
}
