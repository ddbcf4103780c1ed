/*
 * Robolectric tests for the city picker. Each test starts from fresh process state with an empty
 * city list and a finished import of the bundled city database. It then opens
 * ChooseProvinceActivity, or ChooseCityActivity directly, types a search or taps a row, and checks
 * two things: the screen started next, and what CityManager holds. A stub server runs once for the
 * whole class. Most cases expect a picked district to be saved, made current and opened on the
 * home screen. The last case picks on behalf of another screen, where the choice is posted on the
 * EventBus and nothing is saved.
 */
package com.taltavan.tomatoweather.module.citys;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.event.EventBus;
import com.dordenia.common.storage.PreferenceHelper;
import com.dordenia.database.bean.CityBean;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper;
import com.taltavan.tomatoweather.home.HomePageActivity;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.module.citys.adapter.ProvinceAdapter;
import com.taltavan.tomatoweather.module.citys.adapter.SearchResultAdapter;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** Adding a city from the province screen: the grid, the search and the saved city. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityFlowTest {
    /**
     * Shared by every test in the class: it is started before the first test and stopped after the
     * last.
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
        // The city list is emptied explicitly after the general reset, so the later assertions
        // that the count is exactly 1 (or 0) count only what this test added.
        CommonTestSupport.freshProcessState();
        CityManager.INSTANCE.setCities(new ArrayList<>());
        // the application imports the bundled city list at start
        com.dordenia.database.CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        // Polls until db_city_version is above its default of 0, which the tests take as the
        // import being done; searches and grids before that would find nothing.
        await("the city import", () -> PreferenceHelper.Companion.getInt("db_city_version", 0) > 0);
    }

    private static ChooseProvinceActivity open() {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and findViewById works at once.
        return Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. A fixed
        // 1080x1920 size creates holders only for rows that fit on that first screen, so a later
        // position has no holder and itemView fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The search result row of a city (南山 is a district of 鹤岗 too). */
    private static View resultRow(RecyclerView results, String id) {
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        // Scans from position 0 until the item's zip code equals id, then lays out and returns
        // that position. The match is by code, not by position, because the search can return more
        // than one district with the same name.
        int i = 0;
        while (!id.equals(adapter.getItem(i).getDbChinaCity().getZipCode())) i++;
        return row(results, i);
    }

    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_choose_search)).setText(text);
    }

    @Test
    public void aSearchedDistrictIsSavedAndTheHomeScreenOpensOnIt() throws Exception {
        ChooseProvinceActivity activity = open();
        search(activity, "南山");
        RecyclerView results = activity.findViewById(R.id.search_result_recyclerview);
        // Results come back asynchronously, so the test waits for the list to be both visible and
        // non-empty before touching it.
        await("search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0);
        // While results are shown, the province and hot-city scroll view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView_choose_city).getVisibility());

        Thread.sleep(700); // a second tap within 600 ms is ignored
        resultRow(results, "440305").performClick();
        // Saving is asynchronous; the test polls until exactly one city is stored.
        await("the saved city", () -> CityManager.INSTANCE.getCityCount() == 1);
        MenuCity saved = CityManager.INSTANCE.getCities().get(0);
        // The saved entry's menu item is the district's zip code, and the same object becomes the
        // current city.
        assertEquals("440305", saved.getMenuItem());
        assertEquals(saved, CityManager.INSTANCE.getCurrentCity());
        // getNextStartedActivity returns the intent the activity started, which must target
        // HomePageActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownSearchShowsNoResultAndClearingShowsTheGridAgain() {
        ChooseProvinceActivity activity = open();
        search(activity, "无此城市");
        await("the no-result view", () -> activity.findViewById(R.id.llSearchNoResult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_recyclerview).getVisibility());
        // Clearing needs no wait: the grid comes back and the no-result view hides at once.
        search(activity, "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView_choose_city).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchNoResult).getVisibility());
    }

    @Test
    public void aProvinceOpensItsPrefecturesAndAMunicipalityItsDistricts() throws Exception {
        ChooseProvinceActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerProvince);
        await("the province grid", () -> grid.getAdapter().getItemCount() > 0);
        ProvinceAdapter adapter = (ProvinceAdapter) grid.getAdapter();
        // A 4000 px tall layout gives holders to entries far down the grid, so both the 44 and the
        // 11 entries can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        int province = -1;
        // If several entries match, the last one wins; province stays -1 when none matches, and
        // the assertTrue below catches that.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CityBean p = adapter.getItem(i);
            if ("44".equals(p.getZipCode())) province = i;
        }
        assertTrue(province >= 0);
        Thread.sleep(700); // a second tap within 600 ms is ignored
        grid.findViewHolderForAdapterPosition(province).itemView.performClick();
        Intent leader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLeaderActivity.class.getName(), leader.getComponent().getClassName());
        // The extra's key is not named here, so any extra whose string value is 44 passes.
        assertTrue(leader.getExtras().keySet().stream().anyMatch(k -> "44".equals(leader.getStringExtra(k))));

        // a municipality goes straight to its districts
        int beijing = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) if ("11".equals(adapter.getItem(i).getZipCode())) beijing = i;
        Thread.sleep(700);
        grid.findViewHolderForAdapterPosition(beijing).itemView.performClick();
        // The entry coded 11 skips ChooseLeaderActivity and opens ChooseCityActivity directly.
        assertEquals(ChooseCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDistrictIsSavedAndTheHomeScreenOpensOnIt() throws Exception {
        // (the screen's province and source extras share one hidden key, so the region is given under it)
        ChooseCityActivity districts = Robolectric.buildActivity(ChooseCityActivity.class,
                new Intent().putExtra(StringDecoder.decode(""), "4403")).setup().get();
        RecyclerView list = districts.findViewById(R.id.menu_middle_city_recycler_view);
        // Waits for more than one district row to load before tapping.
        await("the districts", () -> list.getAdapter().getItemCount() > 1);
        Thread.sleep(700);
        // Taps whichever district is at row 0, so the check below only requires the saved code to
        // start with the region code 4403.
        row(list, 0).performClick();
        await("the saved city", () -> CityManager.INSTANCE.getCityCount() == 1);
        assertTrue(CityManager.INSTANCE.getCities().get(0).getMenuItem().startsWith("4403"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(districts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingForAnotherScreenPostsTheCityInsteadOfSavingIt() throws Exception {
        // A bare Activity stands as the calling screen. start records its intent there, and that
        // intent is replayed to build the picker, so the picker carries the caller's extras.
        Activity care = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseProvinceActivity.start(care, StringDecoder.decode(""));
        Intent pick = shadowOf(care).getNextStartedActivity();
        ChooseProvinceActivity activity = Robolectric.buildActivity(ChooseProvinceActivity.class, pick).setup().get();
        AtomicReference<BeanWrapper> posted = new AtomicReference<>();
        // The subscription is made before the search so the posted wrapper cannot be missed;
        // posted keeps the last one received.
        EventBus.subscribe(this, BeanWrapper.class, posted::set);
        search(activity, "南山");
        RecyclerView results = activity.findViewById(R.id.search_result_recyclerview);
        await("search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0);
        Thread.sleep(700);
        resultRow(results, "440305").performClick();
        await("the posted city", () -> posted.get() != null);
        assertEquals("440305", posted.get().getCityBean().getZipCode());
        // Nothing is saved in this mode; the list stays empty.
        assertEquals(0, CityManager.INSTANCE.getCityCount());
    }
}
