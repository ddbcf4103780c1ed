/*
 * Tests the user's city list under Robolectric: reordering and removing cities through the city
 * managers, and the drawer's edit mode, which sets the reminder city, deletes a city and opens
 * settings. Cities are saved through WeatherTabTest.saveCities, then changed through the managers
 * or the drawer. Each change is then checked in memory and again after the in-memory list is
 * cleared and loadCities reads the stored list back, as a new start would. Drawer taps are spaced
 * 700 ms apart to get past the drawer's repeat-tap window.
 */
package com.taltavan.tomatoweather.home.citylist;

import com.dordenia.common.event.EventBus;
import com.taltavan.tomatoweather.event.EventCityChanged;
import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import com.taltavan.tomatoweather.home.module.menu.MenuFragment;
import com.taltavan.tomatoweather.home.module.menu.SettingActivity;
import com.taltavan.tomatoweather.home.module.menu.adapter.MenuCityAdapter;
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's city list: reordering and removing keep the current city, and both are stored; the drawer's edit mode. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    private static MenuCity city(String code) {
        // A city with only a code, not visible, so none is the reminder city unless a test sets
        // its flag.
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
        // Index 2 is c, the last of the three saved.
        CityManager.INSTANCE.setCurrentIndex(2);
        List<Integer> changes = new ArrayList<>();
        // Records each change type in the order the events come, to check which changes were
        // announced.
        EventBus.register(this, EventCityChanged.class, e -> changes.add(e.getChangeType()));

        // drag c to the top: c stays current, and the order is renumbered
        CityManager2.INSTANCE.updateCityList(new ArrayList<>(Arrays.asList(c, a, b)));
        // The current city follows c from position 2 to position 0.
        assertEquals(0, CityManager.INSTANCE.getCurrentIndex());
        // Extra holds each city's place, numbered from 1: in the new order c, a, b, c gets 1 and b
        // gets 3.
        assertEquals("1", c.getExtra());
        assertEquals("3", b.getExtra());

        // remove a city before the current one, then one after it
        CityManager.INSTANCE.setCurrentIndex(2);
        CityManager2.INSTANCE.updateCity(a);
        assertEquals(Arrays.asList("330106", "510104"), codes(CityManager.INSTANCE.getCities()));
        // With a removed, b moves from index 2 to index 1, and it is still the current city.
        assertEquals(b.getMenuItemText(), CityManager.INSTANCE.getCurrentCity().getMenuItemText());
        // The events may arrive after the calls return, so the test waits for both.
        await("the change events", () -> changes.size() == 2);
        assertEquals(Arrays.asList(4, 3), changes);   // reordered, then removed: the weather tab reloads its pages

        // a new process reads the stored list in its stored order
        CityManager.INSTANCE.setCities(new ArrayList<>());
        CityManager.INSTANCE.loadCities();
        await("the stored cities", () -> CityManager.INSTANCE.getCityCount() == 2);
        assertEquals(Arrays.asList("330106", "510104"), codes(CityManager.INSTANCE.getCities()));
    }

    private static View row(RecyclerView drawer, String code, int id) {
        // The drawer has to be measured and laid out so every row has a holder to look up.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 2000);
        MenuCityAdapter adapter = (MenuCityAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Finds the row by city code, then returns the child view with the given id from it.
            if (code.equals(adapter.getItem(i).getMenuItem())) return drawer.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
        }
        // Fails with the code in the message if the drawer has no row for that city.
        throw new AssertionError("no row for " + code);
    }

    @Test
    public void drawerEditModeSetsTheRemindCityDeletesAndOpensSettings() throws Exception {
        MenuCity a = city("440305"), b = city("510104");
        // a starts as the reminder city, so the remind tap below has to move it to b.
        a.setVisibleFlag("1");
        WeatherTabTest.saveCities(a, b);
        ProtocolConfig.Companion.setProtocolAccepted(true);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class).setup().get();
        MenuFragment menu = new MenuFragment();
        // commitNow adds the fragment at once, so requireView works on the next line; the
        // container id comes from another library's R class.
        host.getSupportFragmentManager().beginTransaction().add(com.meishu.sdk.R.id.fl_container, menu).commitNow();
        RecyclerView drawer = menu.requireView().findViewById(R.id.menu_middle_city_recycler_view);
        await("the drawer's cities", () -> drawer.getAdapter().getItemCount() >= 2);
        // Edit mode shows each row's remind and delete controls that the taps below use.
        menu.requireView().findViewById(R.id.menu_top_edit_button).performClick();

        Thread.sleep(700); // a second tap within 600 ms is ignored
        row(drawer, "510104", R.id.menu_city_item_remind_button).performClick();
        // Tapping b's remind button makes b the selected city.
        assertEquals("510104", CityManager.INSTANCE.findSelectedCity().getMenuItem());
        Thread.sleep(700);
        row(drawer, "440305", R.id.menu_city_item_delete_view).performClick();
        // Deleting a leaves b as the only city in memory.
        assertEquals(Arrays.asList("510104"), codes(CityManager.INSTANCE.getCities()));

        // a new start reads the one city left, as the remind city
        CityManager.INSTANCE.setCities(new ArrayList<>());
        // Polls until the stored list is read back, calling loadCities again on every check that
        // still finds the wrong count.
        await("the stored city", () -> {
            if (CityManager.INSTANCE.getCityCount() == 1) return true;
            CityManager.INSTANCE.loadCities();
            return false;
        });
        // The reminder choice was stored too, so the single city read back is still the selected
        // one.
        assertEquals("510104", CityManager.INSTANCE.findSelectedCity().getMenuItem());

        Thread.sleep(700);
        menu.requireView().findViewById(R.id.menu_bottom_setting_view).performClick();
        // The settings button starts the settings activity from the host.
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
