/*
 * Tests the city database through three doors: the updater's sync, the repository's callback
 * queries, and the DAO read directly on a worker thread. One MockWebServer serves the whole class
 * and is reached through the JVM HTTP proxy properties. It answers every city-update request with
 * the JSON the current test puts in updateAnswer, and it records the version each request asked
 * for. Before each test the process state is reset and both the answer and the record are cleared,
 * so request counts start from zero. Repository calls report through a callback that fills an
 * AtomicReference, and result() waits until that reference is set.
 */
package com.dordenia.database;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.LibraryTestApplication;
import com.dordenia.common.download.HttpObserver;
import com.dordenia.common.download.RetrofitHelper;
import com.dordenia.common.storage.PreferenceHelper;
import com.dordenia.database.bean.CarePeople;
import com.dordenia.database.bean.CityBean;
import com.dordenia.database.bean.CityUpdateData;
import com.dordenia.database.bean.MenuCity;
import com.dordenia.database.city.CityLoader;
import com.dordenia.database.dao.CarePeopleDao;
import com.dordenia.database.dao.CityDao;
import com.dordenia.database.db.AppDatabase;
import com.dordenia.database.db.CityRepository;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The city database: filled from the bundled list, kept up to date from the city-update API
 * (answered here by a server whose answer each test sets), and queried as the app's screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestApplication.class)
public class CityDatabaseTest {
    /**
     * Started once in startServer and shut down after the last test, so its dispatcher may read
     * only static state.
     */
    private static final MockWebServer server = new MockWebServer();
    /** The city/update answer for a version; null answers "nothing newer than the version asked". */
    private static volatile String updateAnswer;
    /**
     * Holds, in arrival order, the version value of each request the server got, or null when the
     * request line had no numeric version parameter; the dispatcher appends to it from the
     * server's thread, so appends and size reads lock on it.
     */
    private static final List<String> askedVersions = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Every request gets an answer whatever its path; only the version query parameter is
        // looked at.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Finds version as the first or a later query parameter, digits only: for "GET
                // /x?a=1&version=2 HTTP/1.1" the group is "2".
                Matcher m = Pattern.compile("[?&]version=(\\d+)").matcher(request.getRequestLine());
                String version = m.find() ? m.group(1) : null;
                synchronized (askedVersions) {
                    askedVersions.add(version);
                }
                // The default answer echoes the asked version as current with an empty change
                // list, so the updater sees nothing newer; asking version 3 gives "current":3, and
                // a request without a version gives "current":null.
                String body = updateAnswer != null ? updateAnswer
                        : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"current\":" + version + ",\"list\":[]}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        // Routing all plain-HTTP traffic through the mock server as a proxy makes requests to the
        // app's configured API host land here unchanged; the empty nonProxyHosts lets no host
        // bypass it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void freshState() throws Exception {
        // Resetting the process state and clearing the answer and the record means a check like
        // asked() == 1 counts only this test's requests.
        CommonTestSupport.freshProcessState();
        updateAnswer = null;
        synchronized (askedVersions) {
            askedVersions.clear();
        }
    }

    /**
     * Reads the count under the same lock the dispatcher appends with, so await loops see requests
     * recorded on the server's thread.
     */
    private static int asked() {
        synchronized (askedVersions) {
            return askedVersions.size();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call fetches the city DAO from the shared database; tests wrap every use of it in
     * off().
     */
    private static CityDao dao() {
        return AppDatabase.getDatabase().getSecondDao();
    }

    /** Room refuses the main thread, so database reads in the tests run on a worker as the app's do. */
    private static <T> T off(Callable<T> work) throws Exception {
        // A fresh single-thread executor per call; get() blocks the test until the work ends and
        // rethrows its failure wrapped in an ExecutionException, and shutdown in finally lets the
        // thread end in that case too.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    private static <T> T result(AtomicReference<Object> box, Class<T> type) {
        // Waits until the callback has stored a non-null value, so a callback that stores null
        // never satisfies the wait; the cast throws ClassCastException if the data has another
        // type.
        await("the repository's answer", () -> box.get() != null);
        return type.cast(box.get());
    }

    @Test
    public void startFillsTheCityTableFromTheBundledListAndFindsTheLocatedDistrict() throws Exception {
        // Syncs from an empty database; the wait below holds until the bundled import has recorded
        // version 6 in db_city_version.
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        await("the city import", () -> PreferenceHelper.Companion.getInt("db_city_version", 0) == 6);

        AtomicReference<Object> provinces = new AtomicReference<>();
        CityRepository.loadSortedCities(context(), (data, code) -> provinces.set(data));
        List<?> list = result(provinces, List.class);
        // 34 rows, each with region "0", are the top-level entries the province list shows.
        assertEquals(34, list.size());
        for (Object p : list) assertEquals("0", ((CityBean) p).getRegion());

        // LocationSaver hands the located names over without their suffixes
        AtomicReference<Object> found = new AtomicReference<>();
        CityRepository.findCityForLocation(context(), "广东", "深圳", "南山", (data, code) -> found.set(data));
        CityBean city = result(found, CityBean.class);
        // The six-digit id 440305 is a district under city 4403 under province 44: region holds
        // the parent city's id, and area holds the dash-joined path of names.
        assertEquals("440305", city.getZipCode());
        assertEquals("广东-深圳-南山", city.getArea());
        assertEquals("4403", city.getRegion());
    }

    @Test
    public void serverChangesAreAppliedAndTheNextStartKeepsThem() throws Exception {
        // One server version, 3, carrying three changes; as the asserts show, status 2 renames, 4
        // adds and 3 deletes, and parentId may come as a number or a string.
        updateAnswer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"current\":3,\"list\":[{\"version\":\"3\",\"content\":["
                // the province renamed: its cities' paths follow
                + "{\"status\":2,\"cityId\":\"44\",\"parentId\":0,\"name\":\"粤\",\"shortName\":\"粤\",\"pyj\":\"y\",\"pyq\":\"yue\",\"lat\":\"\",\"lon\":\"\"},"
                // a district added under a city (the id comes as a string)
                + "{\"status\":4,\"cityId\":\"440399\",\"parentId\":\"4403\",\"name\":\"光明\",\"shortName\":\"光明\",\"pyj\":\"gm\",\"pyq\":\"guangming\",\"lat\":\"22.75\",\"lon\":\"113.93\"},"
                // a district deleted
                + "{\"status\":3,\"cityId\":\"110102\",\"parentId\":1101,\"name\":\"西城\"}"
                + "]}]}}";
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        // Waits for the stored server version to reach 3, the "current" in the answer.
        await("the city update", () -> PreferenceHelper.Companion.getInt("db_city_server_version", 0) == 3);
        // The first update request asks from version 2, the version held before any server update
        // has been applied.
        assertEquals("2", askedVersions.get(0));

        // Renaming province 44 to 粤 rewrote the first part of the area path of a district two
        // levels below it.
        assertEquals("粤-深圳-南山", off(() -> dao().getCityById("440305").get(0).getArea()));
        CityBean added = off(() -> dao().getCityById("440399").get(0));
        assertEquals("粤-深圳-光明", added.getArea());
        assertEquals("4403", added.getRegion());
        assertTrue(off(() -> dao().getCityById("110102").isEmpty()));

        // the next start: the bundled list is not imported again over the server's changes
        updateAnswer = null;
        // A new start: the rows and versions written above are still there, as the checks below
        // show.
        CommonTestSupport.freshProcessState();
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        // Waits on the request count rather than a preference, since with a null answer the server
        // echoes version 3 and nothing new is stored.
        await("the second update request", () -> asked() == 2);
        // The second start asks from version 3, the server version stored by the first.
        assertEquals("3", askedVersions.get(1));
        // Exactly one row for 440399 shows the added district was neither lost to a new import nor
        // added twice.
        assertEquals(1, (int) off(() -> dao().getCityById("440399").size()));
        assertTrue(off(() -> dao().getCityById("110102").isEmpty()));
    }

    @Test
    public void aCitySavedByAnOldVersionGetsTheNewProvinceIdAndKeepsItsOwnId() throws Exception {
        // saved before version 5, when Guangdong's id was 19: its city id 4419 (东莞) holds those digits too
        MenuCity saved = new MenuCity();
        // The badge is the province id, a dash, then the city id: "19-4419" carries the old
        // province id 19.
        saved.setMenuItem("4419");
        saved.setDisplayName("广东-东莞");
        saved.setBadge("19-4419");
        off(() -> {
            dao().insertMenuCity(saved);
            return null;
        });

        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        // The badge is read right after the first update request arrives, so the test relies on
        // the migration finishing before that request.
        await("the update request", () -> asked() == 1);
        // Only the leading province part changed from 19 to 44; the trailing 4419, which also ends
        // in 19, stayed as it was.
        assertEquals("44-4419", off(() -> dao().getMenuCities().get(0).getBadge()));
    }

    @Test
    public void refusedUpdateReachesTheObserverWithItsCodeAndDoesNotCrashTheStart() throws Exception {
        // A refused answer: a non-zero code with null data.
        updateAnswer = "{\"code\":1001,\"msg\":\"version unknown\",\"data\":null}";
        AtomicReference<Object> failure = new AtomicReference<>();
        // Calls the update service directly with version 2, outside the updater, to check that
        // HttpObserver turns a non-zero code into onHttpError with that code and message instead
        // of onNext.
        RetrofitHelper.instance.createBaseService(CityService.class).getCityUpdates(2)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpObserver<CityUpdateData>() {
                    @Override public void onNext(CityUpdateData data) { failure.set("answered"); }
                    @Override public void onHttpError(int code, String msg) { failure.set(code + " " + msg); }
                });
        assertEquals("1001 version unknown", result(failure, String.class));

        // Marks the bundled import as done, so this sync goes straight to the update request.
        PreferenceHelper.Companion.putInt("db_city_version", 6);
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions that escape any thread during the sync; the previous handler comes
        // back in finally so later tests keep their usual handling.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            CityDatabaseUpdater.INSTANCE.syncCityDatabase();
            // Two requests, because the direct service call above was the first.
            await("the update request", () -> asked() == 2);
            // The half second gives the refused answer time to be handled after it arrives, so a
            // crash would land in uncaught before the check.
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(), uncaught);
        // The server version is still 0: the refused update stored nothing.
        assertEquals(0, PreferenceHelper.Companion.getInt("db_city_server_version", 0));
    }

    /**
     * Turns a repository list of CityBean into their zip codes, keeping the order.
     */
    private static List<String> ids(Object cities) {
        List<String> ids = new ArrayList<>();
        for (Object c : (List<?>) cities) ids.add(((CityBean) c).getZipCode());
        return ids;
    }

    @Test
    public void aProvinceListsItsCitiesAndAMunicipalityGoesStraightToItsDistricts() throws Exception {
        off(() -> {
            // Fills the city table straight from the bundled list on a worker, with no sync and no
            // network.
            CityLoader.saveCities();
            return null;
        });
        AtomicReference<Object> guangdong = new AtomicReference<>();
        // Province "44" yields its cities in ascending id order; ids 4410 and 4411 are absent, and
        // the list ends 4451, 4452, 4453.
        CityRepository.loadCitiesByName(context(), "44", (data, code) -> guangdong.set(data));
        assertEquals(List.of("4401", "4402", "4403", "4404", "4405", "4406", "4407", "4408", "4409", "4412", "4413",
                "4414", "4415", "4416", "4417", "4418", "4419", "4420", "4451", "4452", "4453"), ids(result(guangdong, List.class)));

        // Beijing has one city, so its list is that city followed by its districts
        AtomicReference<Object> beijing = new AtomicReference<>();
        CityRepository.loadCitiesByName(context(), "11", (data, code) -> beijing.set(data));
        List<String> list = ids(result(beijing, List.class));
        assertEquals("1101", list.get(0));
        // After the city 1101 comes a list of six-digit ids all starting with 1101, at least two
        // of them; list.toString() names the ids if the check fails.
        assertTrue(list.toString(), list.size() > 2 && list.subList(1, list.size()).stream().allMatch(id -> id.startsWith("1101") && id.length() == 6));
    }

    @Test
    public void searchByPinyinFindsTheCityAndItsDistrictsButNoProvince() throws Exception {
        off(() -> {
            CityLoader.saveCities();
            return null;
        });
        AtomicReference<Object> found = new AtomicReference<>();
        // The search uses pinyin; every hit starting with 4403 means province 44 itself is not
        // returned.
        CityRepository.loadRecentCities(context(), "shenzhen", (data, code) -> found.set(data));
        List<String> list = ids(result(found, List.class));
        assertTrue(list.toString(), list.contains("4403") && list.contains("440305"));
        assertTrue(list.toString(), list.stream().allMatch(id -> id.startsWith("4403")));
    }

    @Test
    public void chosenCitiesAreSavedNewestFirstWithTheFirstAsReminderCity() throws Exception {
        off(() -> {
            CityLoader.saveCities();
            return null;
        });
        AtomicReference<Object> first = new AtomicReference<>();
        // Marks 440305 and then 1101 as chosen, waiting for each callback so the second selection
        // is saved after the first.
        CityRepository.markCitySelected(context(), "440305", null, (data, code) -> first.set(data));
        result(first, MenuCity.class);
        AtomicReference<Object> second = new AtomicReference<>();
        CityRepository.markCitySelected(context(), "1101", null, (data, code) -> second.set(data));
        result(second, MenuCity.class);

        AtomicReference<Object> saved = new AtomicReference<>();
        CityRepository.loadAllRecords(context(), (data, code) -> saved.set(data));
        List<?> records = result(saved, List.class);
        // Two records, newest first: 1101, chosen last, is on top.
        assertEquals(2, records.size());
        MenuCity top = (MenuCity) records.get(0), next = (MenuCity) records.get(1);
        assertEquals("1101", top.getMenuItem());
        assertEquals("440305", next.getMenuItem());
        assertEquals("广东-深圳-南山", next.getDisplayName());
        // The visible flag "1" stays with the first chosen city, not with the newer one put above
        // it.
        assertEquals("1", next.getVisibleFlag());
        assertTrue(top.getVisibleFlag() == null || !top.getVisibleFlag().equals("1"));
    }

    @Test
    public void carePeopleAreKeptUntilDeleted() throws Exception {
        // Fetched on a worker, as every DAO use in this test is.
        CarePeopleDao care = off(() -> AppDatabase.getDatabase().carePeopleDao());
        off(() -> {
            care.insert(new CarePeople("妈妈", "440305"));
            return null;
        });
        List<CarePeople> all = off(care::getAll);
        assertEquals(1, all.size());
        assertEquals("妈妈", all.get(0).getNickname());
        // The id the read-back row carries was given on insert, since the inserted object was
        // built with only a nickname and a city id.
        assertTrue(all.get(0).getId() > 0);

        off(() -> {
            // Deletes the read-back entity, which carries the generated id.
            care.delete(all.get(0));
            return null;
        });
        assertTrue(off(care::getAll).isEmpty());
    }
}
