/*
 * Robolectric tests that check the 15-day forecast screen and the air-quality page against weather
 * fetched through a stub proxy server. Before each test, process state is reset and one current
 * city (330106, 西湖) is saved. A test first loads that city's weather with the weather tab's
 * helper, then builds the screen and waits for its pages. It then checks that taps start the
 * expected activities. The last test loads no weather and expects the 15-day screen to finish by
 * itself.
 */
package com.taltavan.tomatoweather.home.module;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.taltavan.tomatoweather.home.module.aqi.AqiExplainActivity;
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.taltavan.tomatoweather.module.web.WebViewActivity;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.home.module.fifteen.FifteenDaysActivity;
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.AfterClass;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StubServer;

/** The 15-day screen of the current city, from the weather the weather tab loaded. */
@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {
    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last one.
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

    private MenuCity city;

    @Before
    public void fresh() throws Exception {
        // The reset comes first so that it cannot wipe the city saved and selected on the next
        // lines.
        CommonTestSupport.freshProcessState();
        city = WeatherTabTest.city("330106", "浙江", "西湖", true);
        WeatherTabTest.saveCities(city);
        // The current city is selected by its menu item text, not by the code 330106 passed to
        // city().
        CityManager.INSTANCE.setCurrentCityId(city.getMenuItemText());
    }

    @Test
    public void fifteenDaysShowsOneTabAndPagePerDayAndSwipes() {
        // The weather must be loaded before the activity is built; without it the screen closes,
        // as the last test shows.
        WeatherObject weather = WeatherTabTest.loadWeather(city);
        // the red packet's image and link as AdConfig keeps them (the server config's keys for them are hidden strings)
        PreferenceHelper.Companion.putString("ad_config_red_packet_image", "http://weather.sample-app.example/rp.png");
        PreferenceHelper.Companion.putString("ad_config_red_packet_link", "http://weather.sample-app.example/rp");
        ActivityController<FifteenDaysActivity> controller = Robolectric.buildActivity(FifteenDaysActivity.class).setup();
        FifteenDaysActivity activity = controller.get();
        // Pages may be filled after setup() returns, so the test polls until the adapter exists
        // and has at least one page.
        await("the day pages", () -> {
            ViewPager p = activity.findViewById(R.id.fifteen_days_view_pager);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0;
        });
        assertFalse(activity.isFinishing());
        ViewPager pager = activity.findViewById(R.id.fifteen_days_view_pager);
        int days = pager.getAdapter().getCount();
        // At least 15 day pages, and never more pages than daily entries in the loaded weather;
        // for 20 daily entries, 15 to 20 pages pass.
        assertTrue("days: " + days, days >= 15 && days <= weather.getDaily().size());
        // Passing false jumps straight to index 3, the fourth day, without a scroll animation.
        pager.setCurrentItem(3, false);
        await("the fourth day", () -> pager.getCurrentItem() == 3);
        View redPacket = activity.findViewById(R.id.fifteen_days_title_ad_view);
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        // Both red-packet preferences are set above, and the test expects the visible view to
        // start WebViewActivity on a click.
        redPacket.performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fifteenDaysOpensForACityWithoutAqi() {
        // Clears the air quality on the loaded weather object; the test only checks that the
        // screen still builds its pages and stays open.
        WeatherTabTest.loadWeather(city).setAirQuality(null);
        FifteenDaysActivity activity = Robolectric.buildActivity(FifteenDaysActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.fifteen_days_view_pager);
        await("the day pages", () -> pager.getAdapter().getCount() > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAirQualityPageShowsTheCitysAqiAndOpensItsExplanation() {
        WeatherTabTest.loadWeather(city);
        // A plain activity serves as the starting context, so the launcher's intent can be
        // captured and replayed below.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SingleFragmentActivity.SingleFragmentLauncher.start(host, SingleFragmentActivity.airQualityTag);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building the activity from the captured intent carries whatever extras the launcher put
        // in it, including the page tag.
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        await("the air quality page", () -> {
            TextView name = activity.findViewById(R.id.air_quality_city_view);
            // getText() returns a CharSequence, so contentEquals compares its characters without
            // converting it first.
            return name != null && "西湖".contentEquals(name.getText());
        });
        activity.findViewById(R.id.air_quality_explain_view).performClick();
        assertEquals(AqiExplainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fifteenDaysClosesWhenTheCityHasNoWeather() {
        // No weather is loaded in this test, so the city has none.
        FifteenDaysActivity activity = Robolectric.buildActivity(FifteenDaysActivity.class).setup().get();
        await("the screen to close", activity::isFinishing);
    }
}
