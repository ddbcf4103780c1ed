package stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities the stand-in knows by id (the city-level entries of the app's bundled city list), with
 * the latitude and longitude its weather model needs. Other ids get a place derived from the id.
 */
final class Cities {

    static final class City {
        final String id;
        final String name;
        final String province;
        final double lat;
        final double lon;

        City(String id, String name, String province, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.lat = lat;
            this.lon = lon;
        }
    }

    static final List<City> ALL = List.of(
            new City("1101", "北京", "北京", 39.90, 116.40),
            new City("1201", "天津", "天津", 39.08, 117.20),
            new City("1301", "石家庄", "河北", 38.04, 114.51),
            new City("1303", "秦皇岛", "河北", 39.94, 119.60),
            new City("1308", "承德", "河北", 40.95, 117.96),
            new City("1501", "呼和浩特", "内蒙古", 40.84, 111.75),
            new City("3101", "上海", "上海", 31.23, 121.47),
            new City("3301", "杭州", "浙江", 30.27, 120.15),
            new City("3302", "宁波", "浙江", 29.87, 121.54),
            new City("4201", "武汉", "湖北", 30.59, 114.31),
            new City("4401", "广州", "广东", 23.13, 113.26),
            new City("4402", "韶关", "广东", 24.81, 113.60),
            new City("4403", "深圳", "广东", 22.54, 114.06),
            new City("4501", "南宁", "广西", 22.82, 108.37),
            new City("5001", "重庆", "重庆", 29.56, 106.55),
            new City("5101", "成都", "四川", 30.57, 104.07),
            new City("5132", "阿坝", "四川", 31.90, 102.22),
            new City("5401", "拉萨", "西藏", 29.65, 91.13),
            new City("6401", "银川", "宁夏", 38.49, 106.23),
            new City("6501", "乌鲁木齐", "新疆", 43.83, 87.62));

    private Cities() {
    }

    /**
     * The city of an id: a known city, or for a district id (its first four digits name a known
     * city) that city's place under the district id, or else a place between 22N and 45N derived
     * from the id.
     */
    static City find(String id) {
        String key = id == null ? "" : id;
        for (City c : ALL) {
            if (c.id.equals(key)) return c;
        }
        for (City c : ALL) {
            if (key.length() > 4 && key.startsWith(c.id)) return new City(key, "", c.province, c.lat, c.lon);
        }
        long h = Rng.mix(key.hashCode());
        double lat = 22 + Math.floorMod(h, 2300) / 100.0;
        double lon = 100 + Math.floorMod(h >> 16, 2200) / 100.0;
        return new City(key, "", "", lat, lon);
    }

    /** The ids among the values that look like city ids (4 to 12 digits). */
    static List<String> idsIn(Iterable<String> values) {
        List<String> ids = new ArrayList<>();
        for (String v : values) {
            if (v != null && v.matches("\\d{4,12}")) ids.add(v);
        }
        return ids;
    }
}
