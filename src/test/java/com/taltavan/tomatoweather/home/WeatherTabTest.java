package com.taltavan.tomatoweather.home;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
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
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The weather tab: one page per saved city; the city drawer opens a city's page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static MenuCity city(String code, String province, String name, boolean visible) {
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
        for (MenuCity c : cities) CityRepository.saveCityIfAbsent(RuntimeEnvironment.getApplication(), c);
        CityManager2.INSTANCE.updateCityList(new ArrayList<>(Arrays.asList(cities)));
        CityManager.INSTANCE.loadCities();
        // the city database runs its work in order on one worker: once this read answers, the
        // saves and every read before it (the start's own included) are done
        CountDownLatch done = new CountDownLatch(1);
        CityRepository.loadAllRecords(RuntimeEnvironment.getApplication(), (data, code) -> done.countDown());
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> order = new ArrayList<>();
        for (MenuCity c : CityManager.INSTANCE.getCities()) order.add(c.getMenuItem());
        List<String> wanted = new ArrayList<>();
        for (MenuCity c : cities) wanted.add(c.getMenuItem());
        assertEquals(wanted, order);
    }

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void eachSavedCityHasAPageAndTheDrawerOpensIt() throws Exception {
        MenuCity first = city("420102", "湖北", "江岸", true);
        MenuCity second = city("450102", "广西", "兴宁", false);
        saveCities(first, second);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.home_weather_view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        RecyclerView drawer = activity.findViewById(R.id.menu_middle_city_recycler_view);
        await("the drawer's cities", () -> drawer.getAdapter().getItemCount() >= 2);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 2000);
        MenuCityAdapter adapter = (MenuCityAdapter) drawer.getAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (second.getMenuItem().equals(adapter.getItem(i).getMenuItem())) row = i;
        }
        Thread.sleep(700);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        // the tap makes the city current, so the weather tab shows its page
        assertEquals(second.getMenuItemText(), CityManager.INSTANCE.getCurrentCity().getMenuItemText());
    }
}
