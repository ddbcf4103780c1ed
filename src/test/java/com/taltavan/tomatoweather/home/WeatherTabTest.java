/*
 * Tests the weather tab under Robolectric: one page per saved city, the city drawer choosing a
 * page, the cards' links to their screens, alert dialogs and a reload after a city change. The
 * static helpers city, saveCities and loadWeather set up cities and cached weather the way the app
 * does, and VoiceWeatherTest and CityListTest use them too. One stub server answers weather
 * requests for the class. Tests that need no weather stop it and start it again in a finally
 * block, which replaces the static field. page binds cards to a weather object without a home
 * screen, and tapRow and shown tap rows and find fragments without a full layout.
 */
package com.taltavan.tomatoweather.home;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dordenia.common.event.EventBus;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.event.EventCityChanged;
import com.taltavan.tomatoweather.event.EventJumpToPage;
import com.taltavan.tomatoweather.home.module.fifteen.FifteenDaysActivity;
import com.taltavan.tomatoweather.home.module.main.LiveIndexDialog;
import com.taltavan.tomatoweather.home.module.main.activity.WeatherIconExplainActivity;
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard;
import com.taltavan.tomatoweather.home.module.main.card.ViewCardControl;
import com.taltavan.tomatoweather.home.module.main.card.impl.ConditionViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.FifteenDayViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.FortyDaysViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.Latest24HViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.LiveIndexViewCard;
import com.taltavan.tomatoweather.home.module.main.dialog.WeatherAlertDialog;
import com.taltavan.tomatoweather.module.synopticbg.SynopticBackgroundManager;
import com.taltavan.tomatoweather.module.weather.AirQualityInfo;
import com.taltavan.tomatoweather.module.weather.WeatherManager;
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert;
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject;
import java.util.Collections;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import com.taltavan.tomatoweather.home.module.menu.adapter.MenuCityAdapter;
import androidx.viewpager.widget.ViewPager;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.database.bean.MenuCity;
import com.dordenia.database.db.CityRepository;
import org.robolectric.RuntimeEnvironment;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.home.citylist.CityManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import android.os.Looper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;
import com.zalnevan.feedback.activity.FeedbackMainActivity;

/** The weather tab: one page per saved city; the city drawer opens a city's page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {
    /**
     * Not final: tests that stop the server put a new one here, so the class's stop step shuts
     * down whichever is running.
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

    /** A city as the pickers save it: not located, reminder city when visible. */
    public static MenuCity city(String code, String province, String name, boolean visible) {
        // The name goes into icon, tag and subtitle alike, so the title and the drawer show it
        // whichever field they read.
        MenuCity c = new MenuCity();
        c.setMenuItem(code);
        c.setGroupName(province);
        c.setIcon(name);
        c.setTag(name);
        c.setSubtitle(name);
        c.setEnabledFlag("0");
        c.setVisibleFlag(visible ? "1" : "0");
        return c;
    }

    /** Saves the cities as the city drawer does, and reads them back as the next start would. */
    public static void saveCities(MenuCity... cities) throws Exception {
        // Each city is written to the database before the managers are told about it, as the
        // drawer does.
        for (MenuCity c : cities) CityRepository.saveCityIfAbsent(RuntimeEnvironment.getApplication(), c);
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and the manager
        // gets a list of its own.
        CityManager2.INSTANCE.updateCityList(new ArrayList<>(Arrays.asList(cities)));
        // Reads the cities back the way an app start does, so the order checked below is the
        // stored order.
        CityManager.INSTANCE.loadCities();
        // the city database runs its work in order on one worker: once this read answers, the
        // saves and every read before it (the start's own included) are done
        CountDownLatch done = new CountDownLatch(1);
        CityRepository.loadAllRecords(RuntimeEnvironment.getApplication(), (data, code) -> done.countDown());
        // Twenty seconds is generous; if the worker never answers, the assert fails here rather
        // than the order check failing later with a less clear cause.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs any work posted to the main looper, so results handed back there are applied before
        // the order is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> order = new ArrayList<>();
        for (MenuCity c : CityManager.INSTANCE.getCities()) order.add(c.getMenuItem());
        List<String> wanted = new ArrayList<>();
        for (MenuCity c : cities) wanted.add(c.getMenuItem());
        // The manager must list the cities in the order they were passed in; for example,
        // saveCities(first, second) expects the codes 420102 then 450102.
        assertEquals(wanted, order);
    }

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    /** Asks the weather server for the city's weather and waits until it is cached. */
    public static WeatherObject loadWeather(MenuCity city) {
        // Starts the request, which may complete after this returns; the cache is polled until
        // this city's weather appears, and the cached object is then returned.
        WeatherManager.INSTANCE.requestWeather(new AirQualityInfo(city), false, null);
        await("the city's weather", () -> WeatherManager.INSTANCE.loadWeather(city.getMenuItem(), false) != null);
        return WeatherManager.INSTANCE.loadWeather(city.getMenuItem(), false);
    }

    /** A page of cards bound to the city's weather as CityWeatherFrag binds them. */
    private static FragmentActivity page(MenuCity city, WeatherObject weather, BasicViewCard... cards) {
        // The first card's context is used as the host, so at least one card must be passed, and
        // each must be built with a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) cards[0].getContext();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        // Every card on the page shares one control, which hands out this weather, the page as the
        // card view, and the city.
        ViewCardControl control = new ViewCardControl() {
            @Override public WeatherObject getWeather() { return weather; }
            @Override public View getCardView() { return page; }
            @Override public MenuCity getAdInfo() { return city; }
        };
        // Each card gets the control and joins the page before its two refresh calls.
        for (BasicViewCard card : cards) {
            card.setViewCardControl(control);
            page.addView(card);
            card.preRefreshViewData();
            card.refreshViewCard();
        }
        return activity;
    }

    /** Taps a list's row as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The list need not be laid out: a new row of the item's view type is created and bound,
        // so the click listeners that binding sets are on it.
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    /**
     * Searches fragments depth first and returns the first of the given type, or null if there is
     * none.
     */
    private static Fragment shown(androidx.fragment.app.FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return f;
            // Only added fragments are searched further, since asking a fragment that is not
            // attached for its child manager throws IllegalStateException.
            Fragment child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    @Test
    public void eachSavedCityHasAPageAndTheDrawerOpensIt() throws Exception {
        // With the server stopped, the pages load no weather during the test.
        server.stop();
        try {
            pagesAndDrawer();
        } finally {
            // Started again even if the test fails, so the tests after this one have a weather
            // server.
            server = StubServer.startAsProxy();
        }
    }

    private void pagesAndDrawer() throws Exception {
        MenuCity first = city("420102", "湖北", "江岸", true);
        // Only the first city is visible, which makes it the reminder city.
        MenuCity second = city("450102", "广西", "兴宁", false);
        saveCities(first, second);
        // closed before the server is back, so the page gets no weather after the test
        try (ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup()) {
            HomePageActivity activity = home.get();
            ViewPager pager = activity.findViewById(R.id.home_weather_view_pager);
            // The pager has one page per saved city.
            assertEquals(2, pager.getAdapter().getCount());

            RecyclerView drawer = activity.findViewById(R.id.menu_middle_city_recycler_view);
            // The drawer fills its list later than the pager, so the test waits for both rows.
            await("the drawer's cities", () -> drawer.getAdapter().getItemCount() >= 2);
            // The drawer has to be measured and laid out before findViewHolderForAdapterPosition
            // can return holders for its rows.
            drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 800, 2000);
            MenuCityAdapter adapter = (MenuCityAdapter) drawer.getAdapter();
            int row = -1;
            // Finds the row for the second city by code, since the drawer's order is not assumed
            // here.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (second.getMenuItem().equals(adapter.getItem(i).getMenuItem())) row = i;
            }
            // The pause lets the tap through: CityListTest notes that the drawer ignores a second
            // tap within 600 ms.
            Thread.sleep(700);
            drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
            // the tap makes the city current, so the weather tab shows its page
            assertEquals(second.getMenuItemText(), CityManager.INSTANCE.getCurrentCity().getMenuItemText());
            // swiping back makes the first city current and names it in the title
            pager.setCurrentItem(0, false);
            CommonTestSupport.await("the swipe", () -> CityManager.INSTANCE.getCurrentIndex() == 0);
            // The title shows the name passed to city() for the first city.
            assertEquals("江岸", ((TextView) activity.findViewById(R.id.home_weather_title_city_view)).getText().toString());
        }
    }

    @Test
    public void theCardsShowTheCitysWeatherAndOpenTheirTargets() throws Exception {
        MenuCity city = city("110105", "北京", "朝阳", true);
        // The city is saved before its weather loads, as loadWeather needs a saved city.
        saveCities(city);
        ProtocolConfig.setProtocolAccepted(true);
        WeatherObject weather = loadWeather(city);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConditionViewCard condition = new ConditionViewCard(activity);
        FifteenDayViewCard fifteen = new FifteenDayViewCard(activity);
        LiveIndexViewCard live = new LiveIndexViewCard(activity);
        FortyDaysViewCard forty = new FortyDaysViewCard(activity);
        // The four cards share one page and one control, bound as the app binds them.
        page(city, weather, condition, fifteen, live, forty);
        // The card shows the temperature string from the loaded weather exactly as it is.
        assertEquals(weather.getConditions().getTemperature(),
                ((TextView) condition.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(View.VISIBLE, forty.getVisibility());

        // the AQI and the 40-day summary ask for their tabs
        List<Object> jumps = new ArrayList<>();
        // Every jump event posted is collected; the test then waits for two, one per tap, since
        // delivery need not happen within the click.
        EventBus.subscribe(this, EventJumpToPage.class, jumps::add);
        condition.findViewById(R.id.ll_air_quality).performClick();
        forty.findViewById(R.id.tv_detail).performClick();
        await("the jump events", () -> jumps.size() == 2);
        // 15-day detail, the icon legend (the 24-hour card's trend needs its hidden date pattern)
        fifteen.findViewById(R.id.tv_check_detail).performClick();
        // getNextStartedActivity returns the oldest activity start that has not been read yet and
        // removes it, so each check sees only the start from the tap just before it.
        assertEquals(FifteenDaysActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This card is built on its own and never bound to weather; only its question icon is
        // tapped.
        new Latest24HViewCard(activity).findViewById(R.id.iv_weather_question).performClick();
        assertEquals(WeatherIconExplainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a life index opens its dialog
        tapRow(live.findViewById(R.id.weather_live_index_recycler_view), 0);
        // Dialogs are shown through fragment transactions, so the test polls the fragment tree
        // until one appears.
        await("the life index dialog", () -> shown(activity.getSupportFragmentManager(), LiveIndexDialog.class) != null);
        // the weather answer's operator slot ends the grid; its hidden action types all read
        // alike, so it opens the first one's target, the feedback screen
        RecyclerView grid = live.findViewById(R.id.weather_live_index_recycler_view);
        tapRow(grid, grid.getAdapter().getItemCount() - 1);
        assertEquals(FeedbackMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the page's background for the city's weather
        FrameLayout background = new FrameLayout(activity);
        SynopticBackgroundManager.INSTANCE.showBackground(background, weather.getConditions().getBackground(), false);
        assertEquals(1, background.getChildCount());
    }

    @Test
    public void alertsOpenTheirDialogOneAfterAnother() throws Exception {
        MenuCity city = city("110105", "北京", "朝阳", true);
        saveCities(city);
        PreAlert alert = new PreAlert();
        alert.setTitle("暴雨蓝色预警");
        alert.setContent("预计今天有暴雨，请减少外出");
        // the pre-alert list of the conditions card: each alert's dialog waits in the alert queue for the one before
        WeatherObject weather = loadWeather(city);
        // Replaces whatever alerts the server sent with one known alert, so the dialog text can be
        // checked.
        weather.setAlert(Collections.singletonList(alert));
        FragmentActivity activity = page(city, weather, new ConditionViewCard(Robolectric.buildActivity(FragmentActivity.class).setup().get()));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.condition_pre_alert_recycler_view);
        // The same row is tapped twice, each time after the previous dialog has closed; the second
        // pass shows that closing the first dialog lets the next one through.
        for (int i = 0; i < 2; i++) {
            tapRow(list, 0);
            await("the alert dialog", () -> shown(activity.getSupportFragmentManager(), WeatherAlertDialog.class) != null);
            WeatherAlertDialog dialog = (WeatherAlertDialog) shown(activity.getSupportFragmentManager(), WeatherAlertDialog.class);
            assertEquals(alert.getContent(), ((TextView) dialog.getView().findViewById(R.id.weather_alert_dialog_content_view)).getText().toString());
            dialog.getView().findViewById(R.id.weather_alert_dialog_close_view).performClick();
            // The next tap only counts once the dialog has left the fragment tree.
            await("the dialog to close", () -> shown(activity.getSupportFragmentManager(), WeatherAlertDialog.class) == null);
        }
    }

    @Test
    public void aCityChangeReloadsThePages() throws Exception {
        // no weather server: the pages show no cached weather (see CityWeatherFrag.initView)
        server.stop();
        try {
            saveCities(city("420102", "湖北", "江岸", true));
            try (ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup()) {
                ViewPager pager = home.get().findViewById(R.id.home_weather_view_pager);
                // One saved city gives one page.
                assertEquals(1, pager.getAdapter().getCount());
                // The first city is saved again alongside the new one, and saveCities checks that
                // both are listed in this order.
                saveCities(city("420102", "湖北", "江岸", true), city("450102", "广西", "兴宁", false));
                // The pager only picks up the new city when this event arrives; the test waits for
                // the second page.
                EventBus.post(new EventCityChanged(EventCityChanged.TYPE_INSERT_CITY));
                await("the second page", () -> pager.getAdapter().getCount() == 2);
            }
        } finally {
            // Started again even on failure; the home activity is already closed at this point, so
            // its pages do not get weather from the new server.
            server = StubServer.startAsProxy();
        }
    }
}
