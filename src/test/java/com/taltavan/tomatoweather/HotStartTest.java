/*
 * Robolectric tests for the splash shown again when the app returns from the background, the
 * interstitial that SplashAdManager raises over the foreground screen, and ChapingActivity's own
 * ad. A StubServer proxy is started once for the class. Each test resets the process state and
 * Robolectric's record of dialogs first. consentAndStart writes the consent flag again after
 * initialize, because the start-up overwrites it.
 */
package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import java.lang.reflect.Field;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.taltavan.tomatoweather.adsplash.LaunchGate;
import com.taltavan.tomatoweather.adsplash.SplashAdManager;
import com.taltavan.tomatoweather.common.text.AdConfig;
import com.taltavan.tomatoweather.entry.WelcomeActivity;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.home.HomePageActivity;
import com.taltavan.tomatoweather.module.chaping.ChapingActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StubServer;

/** The hot start (splash again after the interval) and the timed interstitials. */
@RunWith(RobolectricTestRunner.class)
public class HotStartTest {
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
        // Clears the record of dialogs, so getLatestDialog can only return one this test raised.
        ShadowDialog.reset();
    }

    /** Consent, the start-up it runs, and the switches that share the consent flag's hidden key. */
    private static void consentAndStart() {
        ProtocolConfig.setProtocolAccepted(true);
        WeatherApplication.Companion.initialize();
        // The second write restores the flag that initialize's own writes replaced.
        ProtocolConfig.setProtocolAccepted(true);
    }

    @Test
    public void returningAfterTheIntervalShowsTheSplashAndGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hot-start switch and the consent flag share one hidden key; the interval then reads 0 s
        PreferenceHelper.Companion.putBoolean(StringDecoder.decode(""), true);
        LaunchGate.INSTANCE.registerLaunchCallback();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Drains every start already queued, so the next reads see only what the return to the
        // foreground causes.
        while (shadowOf(app).getNextStartedActivity() != null) { /* what an earlier start time opened */ }
        screen.pause().stop();
        screen.restart().resume();
        // A return right after leaving, within the interval, starts nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        screen.pause().stop();
        // Real time, not looper time: the away period must truly exceed the interval before the
        // next resume counts as a hot start.
        Thread.sleep(1100);
        screen.restart().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        // Eleven seconds of main-looper time let the splash run its timers through to its finish.
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The hot-start splash goes back to the screen beneath it: it may start nothing, but it
        // must not open the home page as a cold start does.
        assertTrue(next == null || !HomePageActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void timedInterstitialShowsOverTheForegroundScreen() throws Exception {
        // its cooldown runs from the last screen resumed in the process, which earlier tests set
        Field lastResume = SplashAdManager.class.getDeclaredField("lastShowTime");
        lastResume.setAccessible(true);
        // A static field, so the null receiver is used. Zero puts the last show far in the past,
        // so the cooldown has run out.
        lastResume.setLong(null, 0L);
        consentAndStart();
        Robolectric.buildActivity(Activity.class).setup();
        // Tells the manager its ad is ready. The show is asynchronous, so the test polls for the
        // dialog.
        SplashAdManager.INSTANCE.onAdPrepared();
        CommonTestSupport.await("the interstitial", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing the interstitial counts one show in AdConfig.
        assertEquals(1, AdConfig.INSTANCE.getWeatherCount());
    }

    @Test
    public void interstitialScreenShowsItsAdAndRecordsTheClose() {
        consentAndStart();
        // The screen loads its ad on creation; the test waits for the dialog that shows it.
        ChapingActivity chaping = Robolectric.buildActivity(ChapingActivity.class).setup().get();
        CommonTestSupport.await("the ad", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(chaping.isFinishing());
        // Closing the ad dialog is what finishes the screen; idling runs the finish that the
        // dismissal posts.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(chaping.isFinishing());
        // The close records its time, so the last show time is no longer zero.
        assertNotEquals(0L, AdConfig.INSTANCE.getLastShowTime());
    }
}
