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

    /** Saves the cities as the city drawer does, and waits until a start would read them back. */
    public static void saveCities(MenuCity... cities) {
        for (MenuCity c : cities) CityRepository.saveCityIfAbsent(RuntimeEnvironment.getApplication(), c);
        CityManager2.INSTANCE.updateCityList(new ArrayList<>(Arrays.asList(cities)));
        CityManager.INSTANCE.setCities(new ArrayList<>());
        await("the saved cities", () -> {
            if (CityManager.INSTANCE.getCityCount() == cities.length) return true;
            CityManager.INSTANCE.loadCities();
            return false;
        });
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
