package com.taltavan.tomatoweather.home.citylist;

import com.dordenia.common.event.EventBus;
import com.taltavan.tomatoweather.event.EventCityChanged;
import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.dordenia.common.CommonTestSupport;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's city list: reordering and removing keep the current city, and both are stored. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    private static MenuCity city(String code) {
        MenuCity c = new MenuCity();
        c.setMenuItem(code);
        c.setEnabledFlag("0");
        c.setVisibleFlag("0");
        return c;
    }

    private static List<String> codes(List<MenuCity> cities) {
        List<String> out = new ArrayList<>();
        for (MenuCity c : cities) out.add(c.getMenuItem());
        return out;
    }

    @Test
    public void reorderingAndRemovingKeepTheCurrentCityAndAreStored() throws Exception {
        MenuCity a = city("440305"), b = city("510104"), c = city("330106");
        c.setVisibleFlag("1"); // the reminder city
        WeatherTabTest.saveCities(a, b, c);
        CityManager.INSTANCE.setCurrentIndex(2);
        List<Integer> changes = new ArrayList<>();
        EventBus.register(this, EventCityChanged.class, e -> changes.add(e.getChangeType()));

        // drag c to the top: c stays current, and the order is renumbered
        CityManager2.INSTANCE.updateCityList(new ArrayList<>(Arrays.asList(c, a, b)));
        assertEquals(0, CityManager.INSTANCE.getCurrentIndex());
        assertEquals("1", c.getExtra());
        assertEquals("3", b.getExtra());

        // remove a city before the current one, then one after it
        CityManager.INSTANCE.setCurrentIndex(2);
        CityManager2.INSTANCE.updateCity(a);
        assertEquals(Arrays.asList("330106", "510104"), codes(CityManager.INSTANCE.getCities()));
        assertEquals(b.getMenuItemText(), CityManager.INSTANCE.getCurrentCity().getMenuItemText());
        await("the change events", () -> changes.size() == 2);
        assertEquals(Arrays.asList(4, 3), changes);   // reordered, then removed: the weather tab reloads its pages

        // a new process reads the stored list in its stored order
        CityManager.INSTANCE.setCities(new ArrayList<>());
        CityManager.INSTANCE.loadCities();
        await("the stored cities", () -> CityManager.INSTANCE.getCityCount() == 2);
        assertEquals(Arrays.asList("330106", "510104"), codes(CityManager.INSTANCE.getCities()));
    }
}
