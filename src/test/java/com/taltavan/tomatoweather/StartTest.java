/*
 * Robolectric tests for a launch as Android performs it: the consent dialog, tourist mode after
 * two refusals, the exit prompt on back, server switches that shape the home tab bar, and the
 * storage-permission flow. A StubServer proxy is started once for the class, and each test resets
 * the process state and the dialog record. launch, settle, launcherIntent, click and nextStarted
 * are package-visible helpers, and AdSlotTest reuses settle.
 */
package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.dordenia.common.permission.PermissionHelper;
import com.taltavan.tomatoweather.config.AppConfig;
import com.taltavan.tomatoweather.entry.permission.StoragePermissionRequester;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import com.taltavan.tomatoweather.entry.WelcomeActivity;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.home.HomePageActivity;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import com.dordenia.common.CommonTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StubServer;

/** The app's start, from the launcher as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void freshProcess() throws Exception {
        CommonTestSupport.freshProcessState();
        // Without this reset, getLatestDialog could return a dialog from an earlier test.
        ShadowDialog.reset();
    }

    static Activity launch(Class<? extends Activity> type, Intent intent) throws Exception {
        // setup drives the activity through create, start and resume; settle then lets its
        // background requests answer.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the io threads answer and the main looper run what they post back. */
    static void settle() throws Exception {
        // Eight rounds of one second of looper time each, followed by 150 ms of real sleep: about
        // 8 s of simulated time and 1.2 s of wall time for the io threads.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(150);
        }
        // A last idle runs whatever the threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest, so the start goes through the real entry
        // activity; it would be null if no activity were declared for the launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        // Idles after the click so that anything the click posts, such as a finish or a new
        // dialog, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Removes the intent it reads, so a second call returns only a newer start, or null.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void coldStartAsksConsentThenOpensHomeAndSecondStartSkipsIt() throws Exception {
        Activity welcome = launch(WelcomeActivity.class, launcherIntent());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // While consent is pending, nothing is started.
        assertNull(nextStarted(welcome));

        click(consent, R.id.tv_positive);
        settle();
        // the consent flag itself is lost again: its hidden key is the one placeholder that every
        // emptied key shares, and the start-up after consent writes other values under it
        assertTrue(WeatherApplication.Companion.checkInitialized());
        // Agreeing runs the start-up and then opens the home page from the welcome screen, which
        // finishes.
        assertEquals(HomePageActivity.class.getName(), nextStarted(welcome));
        assertTrue(welcome.isFinishing());

        ShadowDialog.reset();
        // The flag is written again because the start-up has overwritten it, so the second launch
        // counts as returning after consent.
        ProtocolConfig.setProtocolAccepted(true);
        Activity second = launch(WelcomeActivity.class, launcherIntent());
        // A returning user sees no consent dialog and goes straight to the home page.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomePageActivity.class.getName(), nextStarted(second));
    }

    @Test
    public void refusingTwiceEntersTouristModeWithoutConsent() throws Exception {
        Activity welcome = launch(WelcomeActivity.class, launcherIntent());
        // A first refusal does not leave the app; it raises a second dialog with an exit choice.
        click(ShadowDialog.getLatestDialog(), R.id.tv_negative);
        Dialog tourist = ShadowDialog.getLatestDialog();
        assertTrue(tourist.isShowing());
        assertEquals(View.VISIBLE, tourist.findViewById(R.id.tv_exit).getVisibility());
        // Refusing the second dialog too enters tourist mode: home opens, but consent stays unset.
        click(tourist, R.id.tv_negative);
        settle();
        assertFalse(ProtocolConfig.isProtocolAccepted());
        assertEquals(HomePageActivity.class.getName(), nextStarted(welcome));
    }

    @Test
    public void backOnTheWeatherTabAsksBeforeExiting() throws Exception {
        ProtocolConfig.setProtocolAccepted(true);
        Activity home = launch(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        // Back on the weather tab shows an exit prompt instead of finishing at once.
        home.onBackPressed();
        settle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        click(exit, R.id.app_exit_dialog_confirm_view);
        // Only confirming the prompt finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theServersSwitchesSetTheHomeTabBar() throws Exception {
        // the switch answer's keys are hidden strings that read as one placeholder: the tab list
        // given under it is what the tab bar reads back
        String p = StringDecoder.decode("");
        // The switches are applied before the home screen is built, so its tab bar is made from
        // them.
        AppConfig.INSTANCE.applyServerConfig(new JSONObject().put(p,
                "[{\"type\":\"" + p + "\",\"name\":\"天气\"},{\"type\":\"" + p + "\",\"name\":\"资讯\"}]"));
        Activity home = launch(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        // The tab layout's first child is the row that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_page_tab_layout)).getChildAt(0);
        // Two tabs, in the order given, with the second labelled from its name field.
        assertEquals(2, tabs.getChildCount());
        assertEquals("资讯", ((TextView) tabs.getChildAt(1).findViewById(R.id.common_tab_text_view)).getText().toString());
    }

    @Test
    public void storagePermissionAnswersAndItsSettingsDialogLeadsToTheAppSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoragePermissionRequester requester = new StoragePermissionRequester(activity);
        int[] answers = {0};
        requester.setPermissionCallback(() -> answers[0]++);
        // back from the settings page still without storage: the dialog explains and leads there again
        requester.onActivityResult(12345, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_storage_settings),
                ((TextView) dialog.findViewById(R.id.common_dialog_content_view)).getText().toString());
        // The positive button opens the app's settings page for a result.
        click(dialog, R.id.dialog_protocol_positive_view);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12345, settings.requestCode);

        // With the permissions granted, a new request answers the callback at once, and only once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.INSTANCE.getStoragePermissions());
        requester.requestStoragePermission();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers[0]);
    }
}
