/*
 * Robolectric tests that tap rows on the settings, home drawer and about screens and read which
 * activity each tap started. They also cover the debug form and log-tag page behind the about
 * screen, and the update dialog through download and install. A StubServer proxy is started once
 * for the class. Each test resets the process state and re-initialises the utilcode library on the
 * current Application. open idles past the click throttle, re-sets consent, clicks, and pops the
 * next started intent, so one activity can be tapped row after row.
 */
package com.taltavan.tomatoweather;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.home.HomePageActivity;
import com.zalnevan.feedback.activity.FeedbackMainActivity;
import com.taltavan.tomatoweather.home.module.menu.SettingActivity;
import com.taltavan.tomatoweather.module.about.AboutUsActivity;
import com.taltavan.tomatoweather.module.notify.SetWeatherNotifyActivity;
import com.taltavan.tomatoweather.module.update.AppUpdateDialog;
import com.taltavan.tomatoweather.module.update.UpdateStateManager;
import com.taltavan.tomatoweather.module.web.WebViewActivity;
import com.taltavan.tomatoweather.module.widget.setting.WidgetSettingActivity;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StubServer;

/** The settings and about screens lead where their rows say; the debug switches; the app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static StubServer server;
    /**
     * Set per test from the running Application; open and the update test read started activities
     * and files from it.
     */
    private Application app;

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
        app = RuntimeEnvironment.getApplication();
        // utilcode tracks activities (its top activity) on the Application it first met
        Utils.init(app);
    }

    /** Taps a row (after the click throttle's pause, the user having agreed) and names the screen it started. */
    private String open(Activity activity, int id) {
        // Two seconds of looper time on every call, so back-to-back taps are not swallowed by the
        // click throttle.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the consent flag shares its hidden key with values the start-up writes
        ProtocolConfig.setProtocolAccepted(true);
        // The click is handled synchronously; the idle after it runs anything the click posted.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports only the
        // latest tap; null means nothing started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(SetWeatherNotifyActivity.class.getName(), open(settings, R.id.setting_notify_view));
        assertEquals(WidgetSettingActivity.class.getName(), open(settings, R.id.setting_widget_view));
        assertEquals(AboutUsActivity.class.getName(), open(settings, R.id.setting_about_view));
    }

    @Test
    public void drawerOpensFeedbackAndTheSettings() {
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(FeedbackMainActivity.class.getName(), open(home, R.id.menu_bottom_feedback_view));
        assertEquals(SettingActivity.class.getName(), open(home, R.id.menu_bottom_setting_view));
    }

    @Test
    public void aboutAgreementRowsOpenTheInAppBrowser() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // All five agreement and privacy rows open the same in-app browser.
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.rlUserProtocal));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.rlSecretProtocal));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.secretSafe));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.jsSecret));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.zlSecret));

        View debugForm = about.findViewById(R.id.ll_open_debug);
        about.findViewById(R.id.aboutus_logo_view).performClick();
        // A logo tap on its own does not reveal the debug form.
        assertEquals(View.GONE, debugForm.getVisibility());
        // Seven title taps, followed by a logo tap, make the form visible.
        for (int i = 0; i < 7; i++) about.findViewById(R.id.tvTitle).performClick();
        about.findViewById(R.id.aboutus_logo_view).performClick();
        assertEquals(View.VISIBLE, debugForm.getVisibility());
    }

    /** The log switches of a debug page, by tag. */
    private static void collectSwitches(View view, Map<String, Switch> into) {
        // Keys on the switch text's first line, so a tag with a second line of description maps to
        // the tag alone. A later switch with the same first line replaces an earlier one.
        if (view instanceof Switch) into.put(((Switch) view).getText().toString().split("\n")[0], (Switch) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSwitches(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void adConfigPageSavesTheChosenLogTags() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        open(about, R.id.rl_config_page);
        Map<String, Switch> switches = new HashMap<>();
        collectSwitches(ShadowDialog.getLatestDialog().getWindow().getDecorView(), switches);
        // Fourteen distinct tags, which also shows no two switches share a first line.
        assertEquals(14, switches.size());
        assertTrue(switches.get("USER_TAG").isChecked());
        assertFalse(switches.get("HIGH_ECPM").isChecked());

        switches.get("HIGH_ECPM").setChecked(true);
        switches.get("USER_TAG").setChecked(false);
        // After the two toggles the saved set is exactly these three. That means the default set
        // was AD_LOAD, AD_SOURCE and USER_TAG, and each toggle is saved at once, without a save
        // step.
        assertEquals(Set.of(LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE, LogConfigE.HIGH_ECPM), Set.of(ADLogPageDebug.getEnabledLogConfigs()));
        // The toggles also reach the SDK's log switches, not just the page's saved list.
        assertTrue(LogSwitchManager.getInstance().isEnabled(LogConfigE.HIGH_ECPM.getValue()));
        assertFalse(LogSwitchManager.getInstance().isEnabled(LogConfigE.USER_TAG.getValue()));
    }

    /** Opens the home screen and waits for the update dialog its check brings up. */
    private AppUpdateDialog updateDialog() {
        FragmentActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The dialog fragment is added under its class name as the tag; the check runs
        // asynchronously, so this polls for it.
        await("the update dialog", () -> home.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getName()) != null);
        return (AppUpdateDialog) home.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getName());
    }

    @Test
    public void homeOffersTheNewerVersionLaterDismissesConfirmDownloadsAndInstalls() {
        ProtocolConfig.setProtocolAccepted(true);
        // The update offered is one version code above the installed one; with code 7 the title
        // would contain "1.0.8".
        String next = String.valueOf(AppUtils.getAppVersionCode() + 1);
        AppUpdateDialog first = updateDialog();
        View dialog = first.requireView();
        String title = ((TextView) dialog.findViewById(R.id.update_dialog_content_title_content)).getText().toString();
        assertTrue(title, title.contains("1.0." + next));
        dialog.findViewById(R.id.update_dialog_button_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel removes the fragment from its activity.
        assertFalse(first.isAdded());

        // the next start checks again (no interval is configured)
        View again = updateDialog().requireView();
        View confirm = again.findViewById(R.id.update_dialog_button_confirm);
        confirm.performClick();
        // Right after the confirm tap the progress bar shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.update_dialog_progress_bar).getVisibility());
        // The confirm button shows again once the download is done.
        await("the download", () -> confirm.getVisibility() == View.VISIBLE);
        // The download is saved in the external cache dir as app-<code>.apk and must not be empty.
        assertTrue(new File(app.getExternalCacheDir(), "app-" + next + ".apk").length() > 0);
        // Clears the starts queued so far, so the next read is the install request.
        shadowOf(app).clearNextStartedActivities();
        confirm.performClick();
        // A second confirm tap, after the download, asks the system to install the file.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // with an interval of a day, a check made today is not made again
        PreferenceHelper.Companion.putInt("ad_config_update_days", 1);
        assertFalse(UpdateStateManager.INSTANCE.shouldCheckUpdate());
    }
}
