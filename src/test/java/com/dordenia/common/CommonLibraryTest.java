/*
 * Runs the common library under Robolectric. One stub server, started as a proxy, serves the whole
 * class, so real Retrofit and download calls go to it. Before each test CommonTestSupport clears
 * the static state that Robolectric keeps between tests, so one test's database, preferences,
 * screens and subscriptions do not reach the next. Tests whose results arrive on the main looper
 * wait with await, which keeps running that looper until the condition holds.
 */
package com.dordenia.common;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.dordenia.common.activity.ActivityTracker;
import com.dordenia.common.permission.PermissionCallback;
import com.dordenia.common.permission.PermissionHelper;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.module.citys.ChooseCityActivity;
import com.taltavan.tomatoweather.module.citys.ChooseProvinceActivity;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentActivity;
import com.dordenia.common.activity.lifecycle.callback.ActivityCallback;
import com.dordenia.common.download.DownloadManager;
import com.dordenia.common.download.RetrofitHelper;
import com.dordenia.common.download2.DownloadConfig;
import com.dordenia.common.download2.DownloadListener2;
import com.dordenia.common.event.ActivityEvent;
import com.dordenia.common.event.EventBus;
import com.dordenia.common.storage.PreferenceHelper;
import com.dordenia.common.storage.StorageDirType;
import com.dordenia.database.CityService;
import com.dordenia.database.bean.CityUpdateData;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StubServer;

/** The common library as the app uses it: its Retrofit services, downloads, settings, screens, permissions and Activity tracking. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {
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
    public void freshState() throws Exception {
        // Runs before every test, since Robolectric gives each test a new Application but keeps
        // static fields.
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void baseServiceGetsTheServersAnswerOutOfItsEnvelope() {
        // blockingFirst waits on the test thread for the first item. The request asks for 7, and
        // the unwrapped data must carry 7 back as current, with an empty list.
        CityUpdateData data = RetrofitHelper.instance.createBaseService(CityService.class).getCityUpdates(7).blockingFirst();
        assertEquals(Integer.valueOf(7), data.getCurrent());
        assertTrue(data.getList().isEmpty());
    }

    /** Records a download's callbacks, each checked to run on the main thread. */
    private static final class Recorder implements DownloadListener2 {
        /**
         * Filled only from callbacks that onMain has checked, in the order they arrived.
         */
        final List<String> events = new ArrayList<>();
        long current = -1, total = -1;
        File file;
        String error;

        private void onMain(String event) {
            // The event name is the assert's message, so a failure names the callback that ran off
            // the main looper.
            assertSame(event, Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        }

        @Override public void onStart() { onMain("start"); }
        @Override public void onProgress(long c, long t) { onMain("progress"); current = c; total = t; }
        @Override public void onSuccess(File f) { onMain("success"); file = f; }
        @Override public void onError(String msg) { onMain("error"); error = msg; }

        /**
         * A download counts as finished once either a file or an error message has arrived.
         */
        boolean done() { return file != null || error != null; }
    }

    @Test
    public void downloadSavesTheFileUnderItsUrlNameAndReportsProgress() throws Exception {
        Recorder r = new Recorder();
        // The null file name means the saved name comes from the URL, here sky.png in the internal
        // cache folder.
        DownloadManager.download(new DownloadConfig("http://weather.sample-app.example/frames/sky.png", null, r,
                StorageDirType.DIR_INTERNAL_CACHE));
        // The callbacks are posted to the main looper, so await has to keep running it until done.
        await("the download", r::done);

        Context context = RuntimeEnvironment.getApplication();
        assertNull(r.error);
        assertEquals(new File(context.getCacheDir(), "sky.png"), r.file);
        assertEquals("start", r.events.get(0));
        assertEquals("success", r.events.get(r.events.size() - 1));
        assertTrue(r.events.contains("progress"));
        byte[] saved = Files.readAllBytes(r.file.toPath());
        // The reported total and the last reported progress must both equal the saved size, so
        // progress ends at the full length.
        assertEquals(r.total, saved.length);
        assertEquals(r.current, saved.length);
        assertEquals((byte) 0x89, saved[0]);
        assertEquals('P', saved[1]);
    }

    @Test
    public void downloadOfAMissingFileReportsAnErrorAndSavesNothing() {
        Recorder r = new Recorder();
        DownloadManager.download(new DownloadConfig("http://weather.sample-app.example/frames/none.mp4", null, r,
                StorageDirType.DIR_INTERNAL_CACHE));
        await("the download", r::done);

        // The actual error text is the assert's message, so a mismatch shows what was reported.
        assertTrue(r.error, r.error.startsWith("download error"));
        assertFalse(r.events.contains("success"));
        // A failed download must leave no file under the name it would have had.
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.mp4").exists());
    }

    @Test
    public void downloadNamedOutsideItsFolderIsRefused() {
        Recorder r = new Recorder();
        // The given name climbs out of the cache folder with "..", and the download must be
        // refused with an error.
        DownloadManager.download(new DownloadConfig("http://weather.sample-app.example/frames/sky.png", "../escaped.png", r,
                StorageDirType.DIR_INTERNAL_CACHE));
        await("the download", r::done);

        assertEquals("Save file error!!", r.error);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Looks in the cache folder's parent, where the escaped name would have landed.
        assertFalse(new File(cache.getParentFile(), "escaped.png").exists());
    }

    @Test
    public void settingsAreKeptInTheCommonPreferencesFile() throws Exception {
        // the historical names containsKey / equalsValue / containsLong store an Int / String / Long
        PreferenceHelper.Companion.putInt("db_city_version", 6);
        PreferenceHelper.Companion.putString("city", "440305");
        PreferenceHelper.Companion.putLong("last_update", 1234567890123L);
        PreferenceHelper.Companion.putBoolean("requested_storage", true);
        PreferenceHelper.Companion.putString("gone", "x");
        // Writing and then removing a key lets hasValidKey be checked for a missing key below.
        PreferenceHelper.Companion.remove("gone");

        CommonTestSupport.freshProcessState();   // read back as the next start of the app would
        assertEquals(6, PreferenceHelper.Companion.getInt("db_city_version", 0));
        assertEquals("440305", PreferenceHelper.Companion.getString("city", null));
        assertEquals(1234567890123L, PreferenceHelper.Companion.getLong("last_update", 0));
        assertTrue(PreferenceHelper.Companion.getBoolean("requested_storage", false));
        // hasValidKey is true for a stored key and false once it has been removed.
        assertTrue(PreferenceHelper.Companion.hasValidKey("city"));
        assertFalse(PreferenceHelper.Companion.hasValidKey("gone"));

        // Reading the raw preferences file by its configured name shows the values were written to
        // that file, not only held in memory.
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences(DebugSettings.AppConfig.prefName, Context.MODE_PRIVATE);
        assertEquals("440305", file.getString("city", null));
    }

    @Test
    public void activityTrackerFollowsTheScreensAndTheForeground() {
        List<String> seen = new ArrayList<>();
        Object key = new Object();
        // The callback and the bus subscription share one key, so the finally block can remove
        // both.
        ActivityTracker.instance.registerCallback(key, new ActivityCallback() {
            @Override public void onAccepted() { seen.add("foreground"); }
            // onAccepted is recorded as foreground and onRecordStartTime as background, the two
            // moments the test expects them.
            @Override public void onRecordStartTime() { seen.add("background"); }
        });
        EventBus.register(key, ActivityEvent.class, e -> seen.add("resumed"));
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();
            // The event comes through the bus and may be posted later, so await runs the looper
            // until it is seen.
            await("the resume event", () -> seen.contains("resumed"));
            assertSame(activity, ActivityTracker.instance.getTopActivity());
            assertTrue(ActivityTracker.instance.hasActivity(Activity.class));
            assertFalse(ActivityTracker.instance.isInBackground());

            // Stopping the only started Activity must put the tracker in the background.
            controller.pause().stop();
            assertTrue(ActivityTracker.instance.isInBackground());
            controller.destroy();
            assertFalse(ActivityTracker.instance.hasActivity(Activity.class));
            // The exact list shows that foreground comes before the resume event and background
            // only after the stop, with nothing added on destroy.
            assertEquals(List.of("foreground", "resumed", "background"), seen);
        } finally {
            // Removing both registrations even when an assert fails keeps this test's callbacks
            // out of later tests.
            ActivityTracker.instance.removeCallback(key);
            EventBus.unregister(key);
        }
    }

    @Test
    public void baseScreensShowTheirLayoutAndJoinTheStackThatClosesThem() throws Exception {
        // Both are app screens, so they use the app's layouts and the shared Activity stack.
        Activity province = Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        View back = city.findViewById(R.id.rlBack);
        assertNotNull(back);
        back.performClick();   // the back row closes the first city screen in the stack
        // Only the top city screen finishes; the province screen below it stays open.
        assertTrue(city.isFinishing());
        assertFalse(province.isFinishing());
    }

    @Test
    public void permissionRequestReachesAndroidAndReportsItsAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override public void onGranted(String[] permissions) { answers.add("granted"); }
            @Override public void onDenied(String[] permissions) { answers.add("denied"); }
            @Override public void onShowRationale(String[] permissions) { answers.add("rationale"); }
        };
        // With nothing granted yet, the helper must ask Android, and Robolectric records that as
        // the last request.
        PermissionHelper.requestLocationPermissions(activity, callback);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request must list exactly the helper's location permissions, in the same order.
        assertEquals(List.of(PermissionHelper.INSTANCE.getLocationPermissions()), List.of(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The answer reaches the callback only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied"), answers);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // With the permissions now granted, the second call must report granted at once, with no
        // looper run in between.
        PermissionHelper.requestLocationPermissions(activity, callback);
        assertEquals(List.of("denied", "granted"), answers);
    }
}
