/*
 * Robolectric tests for the 40-day tab and the AQI ranking screen, run against a stub proxy server
 * with a fresh city (330108, 滨江) saved and selected before each test. The helper showFortyDayTab
 * loads the weather and attaches FortyFragment to a bare activity. One test reads the calendar
 * pages and the lunar cache, then follows two links. Another computes the pixel centre of the
 * seventh day column and sends a tap there, recording the day through a wrapped listener. The
 * ranking test opens AqiRankActivity with a composed city id and checks that the sort switch moves
 * the best city from the first row to the last.
 */
package com.taltavan.tomatoweather.home.module;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.home.module.aqi.AqiRankActivity;
import com.taltavan.tomatoweather.home.module.forty.FortyFragment;
import com.taltavan.tomatoweather.home.module.forty.RainSnowActivity;
import com.taltavan.tomatoweather.home.module.forty.TempTrendActivity;
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener;
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem;
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherViewPager;
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherWeekView;
import com.taltavan.tomatoweather.lunar.cache.LunarInfoCache;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.utils.DimenUtils;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import java.util.Arrays;
import org.junit.AfterClass;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The 40-day tab and the AQI ranking screen of the current city (a city no other test loads). */
@RunWith(RobolectricTestRunner.class)
public class FortyDayAndAqiRankTest {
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
        CommonTestSupport.freshProcessState();
        // 330108 is a city that, per the class note, no other test loads.
        city = WeatherTabTest.city("330108", "浙江", "滨江", true);
        WeatherTabTest.saveCities(city);
        CityManager.INSTANCE.setCurrentCityId(city.getMenuItemText());
    }

    /** The tab as its hosts hold it (their tab keys are hidden strings that all read alike). */
    private FragmentActivity showFortyDayTab() throws Exception {
        // The weather must be in place before the fragment is created, so that the fragment can
        // show the city.
        WeatherTabTest.loadWeather(city);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The fragment transaction needs a real container id, so the bare FrameLayout gets a
        // generated one.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as this
        // method returns.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), new FortyFragment()).commitNow();
        return activity;
    }

    @Test
    public void theFortyDayTabShowsTheCalendarWithLunarDaysAndOpensItsLists() throws Exception {
        FragmentActivity activity = showFortyDayTab();
        assertEquals("滨江", ((TextView) activity.findViewById(R.id.forty_title_city_view)).getText().toString());
        assertTrue(((ViewPager) activity.findViewById(R.id.forty_week_view_pager)).getAdapter().getCount() > 0);
        // festivals and solar terms of the calendar come from lunar/info
        await("the lunar days", () -> LunarInfoCache.INSTANCE.getLunarInfo(System.currentTimeMillis()) != null);

        activity.findViewById(R.id.forty_forecast_rain_see_more_view).performClick();
        assertEquals(RainSnowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forty_daily_curve_view).performClick();
        assertEquals(TempTrendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheMiddleOfTheLastDrawnDayColumnSelectsThatDay() throws Exception {
        FragmentActivity activity = showFortyDayTab();
        // Runs the tasks queued on the main looper, such as posted layout passes, so the week rows
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        FortyWeatherViewPager pager = activity.findViewById(R.id.forty_week_view_pager);
        DaySelectListener shown = pager.getSelectedListener();
        DrawDayItem[] got = new DrawDayItem[1];
        // The wrapper records the selected day and then calls the original listener, so the app
        // still reacts to the tap as usual.
        pager.setSelectedListener(day -> { got[0] = day; shown.onDaySelected(day); });
        // the first week row of the shown page, as the app lays it out
        FortyWeatherWeekView week = (FortyWeatherWeekView) ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        // the view draws its seven columns from itemPadding (15dp), each (width - 2 * sidePadding (10dp) - 2 * itemPadding) / 7 wide
        float column = (week.getMeasuredWidth() - 2 * DimenUtils.dp(10f) - 2 * DimenUtils.dp(15f)) / 7f;
        // 6.5 columns lands in the middle of the seventh column (index 6). If dp(x) is x px and
        // the row is 1080 px wide, a column is (1080 - 20 - 30) / 7 ≈ 147.1, so x ≈ 15 + 956.4 =
        // 971.4.
        float x = DimenUtils.dp(15f) + 6.5f * column, y = week.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap rather than a drag.
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // indexOf returns -1 if no day was recorded or the recorded day is not in this row, which
        // fails the check against 6.
        assertEquals("the tapped column's day", 6, Arrays.asList(week.getDrawWeekItem().getDrawDays()).indexOf(got[0]));
    }

    @Test
    public void theAqiRankingListsTheCitiesAndItsSwitchReversesThem() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // the screen reads the city id's second part, after a separator that is a hidden string
        AqiRankActivity.start(host, "330100" + StringDecoder.decode("HA==") + city.getMenuItem());
        // The activity is built from the intent that start() issued, so it receives the city id
        // composed above.
        AqiRankActivity activity = Robolectric.buildActivity(AqiRankActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.aqi_rank_city_rv);
        // More than one row is required, so that first and last are different positions and
        // reversing the list can be observed.
        await("the ranking", () -> list.getAdapter().getItemCount() > 1);
        String best = ((TextView) activity.findViewById(R.id.aqi_rank_tv_good_city)).getText().toString();
        // Before the switch, the city shown as best is expected in the first row.
        assertEquals(best, cityAt(list, 0));
        activity.findViewById(R.id.aqi_rank_ll_rank_sort).performClick();
        // After the switch, the same city is expected in the last row, which shows the order was
        // reversed.
        assertEquals(best, cityAt(list, list.getAdapter().getItemCount() - 1));
    }

    @SuppressWarnings("unchecked")
    private static String cityAt(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.item_aqi_rank_tv_city_name)).getText().toString();
    }
}
