/*
 * Robolectric tests for the care screens, run against a stub proxy server. Before each test the
 * city database is synced and awaited. off() runs each database read and write on a worker thread,
 * and people() and store() build on it. The tests save and edit a person through
 * EditCarePeopleActivity, check that a person without a city is not saved, show one weather card
 * per stored person, and delete a person in MyCareActivity's edit mode. Cities reach the edit
 * screen as an event posted on EventBus, as the picker would post them.
 */
package com.taltavan.tomatoweather.module.care;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.event.EventBus;
import com.dordenia.common.storage.PreferenceHelper;
import com.dordenia.database.CityDatabaseUpdater;
import com.dordenia.database.bean.CarePeople;
import com.dordenia.database.db.AppDatabase;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper;
import com.taltavan.tomatoweather.module.care.activity.EditCarePeopleActivity;
import com.taltavan.tomatoweather.module.care.activity.MyCareActivity;
import com.taltavan.tomatoweather.module.care.adapter.CareAdapter;
import com.taltavan.tomatoweather.module.care.fragment.CareFragment;
import com.taltavan.tomatoweather.module.citys.ChooseProvinceActivity;
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StubServer;

/** Care: adding and editing people, their weather cards, and the list with delete. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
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
    public void freshWithCities() throws Exception {
        CommonTestSupport.freshProcessState();
        // The tests look up cities such as 440305, so the import must finish first; the version
        // preference reaching 6 is taken as the sign that it has.
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        await("the city import", () -> PreferenceHelper.Companion.getInt("db_city_version", 0) == 6);
    }

    /**
     * Runs the work on a fresh single-thread executor and blocks until it finishes, so database
     * calls stay off the test's main thread. Any exception comes back wrapped by Future.get. The
     * executor is shut down even if the work fails.
     */
    private static <T> T off(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    private static List<CarePeople> people() throws Exception {
        return off(() -> AppDatabase.Companion.getDatabase().carePeopleDao().getAll());
    }

    /**
     * Returns null only because Callable requires a value; the insert result is not used.
     */
    private static void store(String nickname, String cityId) throws Exception {
        off(() -> {
            AppDatabase.Companion.getDatabase().carePeopleDao().insert(new CarePeople(nickname, cityId));
            return null;
        });
    }

    @Test
    public void addAndEditAPersonWithAPickedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditCarePeopleActivity edit = Robolectric.buildActivity(EditCarePeopleActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("妈妈");
        edit.findViewById(R.id.tv_city).performClick();
        // Tapping the city field is expected to open the province picker through the application
        // context.
        assertEquals(ChooseProvinceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the picker posts the picked city
        EventBus.INSTANCE.post(new BeanWrapper(off(() -> AppDatabase.Companion.getDatabase().getSecondDao().getCityById("440305").get(0))));
        // Runs the main-looper tasks so the posted city is delivered to the screen before Save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_save).performClick();
        // Saving happens asynchronously, so the test waits for the screen to finish before reading
        // the table.
        await("saved", edit::isFinishing);
        List<CarePeople> saved = people();
        assertEquals(1, saved.size());
        assertEquals("妈妈", saved.get(0).getNickname());
        assertEquals("440305", saved.get(0).getCityId());

        // editing by row id shows the stored values and updates the same row
        long id = saved.get(0).getId();
        // The row id passed in the extra switches the screen to editing that row.
        ActivityController<EditCarePeopleActivity> again = Robolectric.buildActivity(EditCarePeopleActivity.class,
                new Intent(app, EditCarePeopleActivity.class).putExtra("care_people_row_id", id)).setup();
        EditText nickname = again.get().findViewById(R.id.et_nickname);
        // The stored values load asynchronously, so the test waits until the nickname field shows
        // them.
        await("loaded", () -> "妈妈".equals(nickname.getText().toString()));
        nickname.setText("妈");
        again.get().findViewById(R.id.tv_save).performClick();
        await("updated", again.get()::isFinishing);
        assertEquals("妈", people().get(0).getNickname());
        // The row keeps its id, so the save updated the row instead of inserting a second one.
        assertEquals(id, people().get(0).getId());
    }

    @Test
    public void incompletePersonIsNotSaved() throws Exception {
        EditCarePeopleActivity edit = Robolectric.buildActivity(EditCarePeopleActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("爸爸");
        // Only a nickname is set and no city, so the save is expected to be refused.
        edit.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stays open and the table stays empty.
        assertTrue(!edit.isFinishing());
        assertTrue(people().isEmpty());
    }

    @Test
    public void careTabShowsACardPerPersonWithTheirCitysWeather() throws Exception {
        // These people are stored with four-digit city ids, unlike the six-digit 440305 used
        // above.
        store("妈妈", "4403");
        store("爸爸", "1101");
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class).setup().get();
        CareFragment care = new CareFragment();
        host.getSupportFragmentManager().beginTransaction().add(com.meishu.sdk.R.id.fl_container, care).commitNow();
        View root = care.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ViewPager2 pager = root.findViewById(R.id.vp_care_weather);
        await("two cards", () -> pager.getAdapter().getItemCount() == 2);
        // A ViewPager2's first child is its internal RecyclerView, which gives access to the card
        // holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < 2; i++) {
            int position = i;
            // Each card's weather loads on its own, so each card is polled until its temperature
            // text is non-empty.
            await("weather of card " + i, () -> {
                RecyclerView.ViewHolder h = pages.findViewHolderForAdapterPosition(position);
                return h != null && ((TextView) h.itemView.findViewById(R.id.tv_today_temp)).getText().length() > 0;
            });
        }
        // Cards are expected in the order the people were stored.
        String[] expected = {"妈妈", "爸爸"};
        for (int i = 0; i < 2; i++) {
            View card = pages.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        }

        // the title's right button opens the list, the edit icon the edit screen
        Thread.sleep(700);
        root.findViewById(R.id.title_view).findViewById(R.id.fl_right).performClick();
        assertEquals(MyCareActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(700);
        root.findViewById(R.id.iv_edit).performClick();
        assertEquals(EditCarePeopleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCareListShowsForecastsAndDeletes() throws Exception {
        store("妈妈", "4403");
        store("爸爸", "1101");
        MyCareActivity list = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_care);
        CareAdapter adapter = (CareAdapter) rv.getAdapter();
        await("both people", () -> adapter.getData().size() == 2);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout that follows attaches the rows so
        // getChildAt works.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.tv_weather_temp)).getText().length() > 0);

        list.findViewById(R.id.title_view).findViewById(R.id.fl_right).performClick();
        // The title's right button switches the adapter into edit mode.
        assertTrue(adapter.getEditMode());
        // Laid out again after the mode change, before the delete button of the first row is used.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        await("one left", () -> adapter.getData().size() == 1);
        assertEquals(1, people().size());
        // Only 爸爸 remains, so the first row was 妈妈 and the deletion reached the database as well
        // as the adapter.
        assertEquals("爸爸", people().get(0).getNickname());
    }
}
