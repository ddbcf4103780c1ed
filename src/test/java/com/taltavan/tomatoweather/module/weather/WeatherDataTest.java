/*
 * Exercises the weather module under Robolectric against a StubServer started once per class as a
 * proxy. request turns WeatherManager.requestWeather's callback into a single outcome: the
 * WeatherObject on success or the boxed error code on failure. Before each test, process state is
 * reset and CityManager is given an empty list, so cached weather and saved cities from one test
 * don't reach the next. One test stops the server to drive the error path and restarts it in a
 * finally block. The last test checks AqiHelper's levels, badges and icons and WeatherBackground's
 * resource choice without any network.
 */
package com.taltavan.tomatoweather.module.weather;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordenia.common.CommonTestSupport;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.module.weather.background.AqiHelper;
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground;
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** One city's weather from the weather host, its caches, the menu list's weather and the AQI helpers. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    /**
     * Static and shared by every test in the class. The error-path test replaces it with a new
     * instance after stopping it, so stopServer stops whichever instance is current.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        // Resets process-wide state before each test; the city list is then emptied so CityManager
        // holds no cities saved by an earlier test.
        CommonTestSupport.freshProcessState();
        CityManager.INSTANCE.setCities(new ArrayList<>());
    }

    /**
     * Builds an unsaved MenuCity. The code goes into menuItem, which the tests pass to
     * WeatherManager as the city id. The name is written to both icon and tag, and the enabled
     * flag is set to "0".
     */
    static MenuCity city(String code, String province, String name) {
        MenuCity c = new MenuCity();
        c.setMenuItem(code);
        c.setGroupName(province);
        c.setIcon(name);
        c.setTag(name);
        c.setEnabledFlag("0");
        return c;
    }

    /** Requests a city's weather and waits for its outcome: the weather, or the error code as an Integer. */
    static Object request(MenuCity city) {
        // Stays null until one of the two callbacks fires, so the await below ends on either path.
        // The caller tells the outcomes apart with instanceof or a cast.
        AtomicReference<Object> outcome = new AtomicReference<>();
        WeatherManager.INSTANCE.requestWeather(new AirQualityInfo(city), false, new WeatherLoader.LoadCallback() {
            @Override public void onSuccess(String cityId, WeatherObject weather, int errorCode) { outcome.set(weather); }
            @Override public void onError(String cityId, int errorCode) { outcome.set(errorCode); }
        });
        await("the weather of " + city.getMenuItem(), () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aCitysWeatherIsLoadedCachedAndDiffersFromAnotherCitys() {
        // Two cities with different codes, so the weather returned for each can be compared below.
        MenuCity heping = city("120101", "天津", "和平");
        MenuCity tianshan = city("650102", "新疆", "天山");
        WeatherObject first = (WeatherObject) request(heping);
        assertTrue(first.isValidWeather());
        assertNotNull(first.getConditions().getTemperature());
        // The answer is expected to carry at least 15 daily entries, as well as today's entry and
        // air quality.
        assertTrue(first.getDaily().size() >= 15);
        assertNotNull(first.getDailyToday());
        assertNotNull(first.getAirQuality());
        // Once the callback has fired, the city is no longer marked as loading.
        assertFalse(WeatherManager.INSTANCE.isLoading(heping.getMenuItem()));
        // the cache answers the same weather without a request, and it is fresh
        assertSame(first, WeatherManager.INSTANCE.loadWeather(heping.getMenuItem(), false));
        assertFalse(WeatherManager.INSTANCE.isStale(heping.getMenuItem(), 60));

        WeatherObject second = (WeatherObject) request(tianshan);
        // Differing descriptions show that each city got its own answer rather than the first one
        // from the cache.
        assertNotEquals(describe(first), describe(second));
    }

    /**
     * Builds a fingerprint: the current temperature, then a comma and each daily entry's day
     * temperature in order. For example, temperature "5" with daily values 7 and 9 gives "5,7,9".
     */
    private static String describe(WeatherObject w) {
        StringBuilder sb = new StringBuilder(w.getConditions().getTemperature());
        for (int i = 0; i < w.getDaily().size(); i++) sb.append(',').append(w.getDaily().get(i).getTempDay());
        return sb.toString();
    }

    @Test
    public void aFailedRequestReachesTheErrorPathAndLeavesNoWeather() throws Exception {
        // With the server stopped before the request, the request fails and the callback's error
        // path runs.
        server.stop();
        try {
            MenuCity city = city("310101", "上海", "黄浦");
            Object outcome = request(city);
            // The message includes the outcome, so weather arriving by mistake shows up in the
            // failure.
            assertTrue("error code, not weather: " + outcome, outcome instanceof Integer);
            // A failed request leaves nothing cached for the city, and its loading mark is cleared
            // as well.
            assertNull(WeatherManager.INSTANCE.loadWeather(city.getMenuItem(), false));
            assertFalse(WeatherManager.INSTANCE.isLoading(city.getMenuItem()));
        } finally {
            // Restarted in finally, so later tests and stopServer find a running server even when
            // an assertion here fails.
            server = StubServer.startAsProxy();
        }
    }

    @Test
    public void theMenuListsWeatherIsWrittenIntoTheSavedCities() throws Exception {
        MenuCity a = city("120101", "天津", "和平");
        MenuCity b = city("650102", "新疆", "天山");
        // saveCities persists both cities. The list read back here, before the request, is the one
        // polled below, so the menu request has to write into these same objects.
        WeatherTabTest.saveCities(a, b);
        List<MenuCity> saved = CityManager.INSTANCE.getCities();
        // as fetchMenus does (its one-at-a-time flag is process-wide, so the request is made here)
        MenuWeatherCache.INSTANCE.requestMenus(CityManager.INSTANCE.getCities())
                .subscribe(new MenuWeatherCache.MenuCacheSubscriber());
        // Waits until both saved cities have a url, which the subscriber fills in for each city it
        // gets weather for.
        await("the menu weather", () -> saved.get(0).getUrl() != null && saved.get(1).getUrl() != null);
        // url/menuCode/title hold the day temperature, the condition id and the night temperature
        assertNotNull(saved.get(0).getTitle());
        assertNotNull(saved.get(0).getMenuCode());
    }

    @Test
    public void aqiValuesMapToSixLevelsAndTheirBadges() {
        // Each pair is {aqi, expected level}. The pairs at 50/51 and 300/301 pin the edges between
        // levels 1 and 2 and between levels 5 and 6.
        int[][] cases = {{0, 1}, {50, 1}, {51, 2}, {100, 2}, {150, 3}, {200, 4}, {300, 5}, {301, 6}};
        for (int[] c : cases) assertEquals("aqi " + c[0], c[1], AqiHelper.INSTANCE.getAqiLevel(c[0]));
        // An AQI of 30 gets the good badge and 400 the heaviest one; 180 gets the
        // moderate-pollution icon.
        assertEquals(R.drawable.shape_aqi_rank_level_good, AqiHelper.INSTANCE.getAqiLevelDrawable(30));
        assertEquals(R.drawable.shape_aqi_rank_level_heavyest, AqiHelper.INSTANCE.getAqiLevelDrawable(400));
        assertEquals(R.mipmap.ic_air_moderatepollution, AqiHelper.INSTANCE.getAqiIcon(180));
        // Condition id "7" with false selects the night light-rain background, and "x" with true
        // gives weather_home_window_bg.
        assertEquals(R.drawable.weather_bg_light_rain_night, WeatherBackground.getWeatherBackgroundRes("7", false));
        assertEquals(R.drawable.weather_home_window_bg, WeatherBackground.getWeatherBackgroundRes("x", true));
    }
}
