/*
 * Robolectric tests for the outside services the app starts after consent: crash handler, push,
 * statistics, analytics and the ad SDK. They also cover push registration and notification
 * handling, reminder-time formatting and the process lifecycle dispatch. A StubServer proxy is
 * started once for the class, and each test resets the process state. consentAndStart sets consent
 * before initialize, since the start-up checks it. The lifecycle test reaches private static
 * fields of ProcessLifecycleRegistry through reflection and undoes its change in a finally block.
 */
package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.baidu.mobstat.StatService;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.taltavan.tomatoweather.ad.ChannelConfig;
import com.taltavan.tomatoweather.analytics.AnalyticsTracker;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.location.reminder.ReminderScheduler;
import com.taltavan.tomatoweather.module.app.ProcessLifecycleEvent;
import com.taltavan.tomatoweather.module.app.ProcessLifecycleObserver;
import com.taltavan.tomatoweather.module.app.ProcessLifecycleRegistry;
import com.taltavan.tomatoweather.push.PushManager;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;

/** The outside services the app starts after consent, and what screens ask of them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyStartTest {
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
    }

    private static void consentAndStart() {
        ProtocolConfig.setProtocolAccepted(true);
        // Runs the start-up that consent unlocks; without the flag set first, it would not start
        // the services.
        WeatherApplication.Companion.initialize();
    }

    @Test
    public void consentStartsCrashHandlerPushUmengSensorsAndTheAdSdk() throws Exception {
        // before consent the app only pre-starts the ad SDK, in privacy mode
        assertTrue(AdCoreContext.isPrivacyMode());
        // Clears earlier logs, so the counts below reflect only this start-up.
        ShadowLog.clear();
        consentAndStart();
        // An exception left uncaught on a new thread goes to the default handler installed at
        // start-up, which logs it once under CrashHandler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        // join makes sure the handler has run before its log is counted.
        crashing.join();
        assertEquals(1, ShadowLog.getLogsForTag("CrashHandler").size());
        assertNotNull(MobSDK.getContext());
        // Exactly one init log means the statistics SDK was started once.
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
        // Consent turns off the privacy mode the ad SDK was pre-started in, and gives it the build
        // type as product id.
        assertFalse(AdCoreContext.isPrivacyMode());
        assertEquals(ChannelConfig.INSTANCE.getBuildType(), AdCoreContext.getPrdId());
        // Sensors: its property names are hidden strings, which it refuses as names; the user id stands
        assertTrue(SensorsDataAPI.sharedInstance().getAnonymousId().startsWith(ChannelConfig.INSTANCE.getBuildType() + StringDecoder.decode("")));
    }

    @Test
    public void statisticsEventsAreRecordedOnlyAfterConsent() {
        AnalyticsTracker.INSTANCE.trackEvent("city_add", "home");
        // Before consent, tracking records nothing.
        assertEquals(0, statEvents("event city_add label=home"));
        consentAndStart();
        AnalyticsTracker.INSTANCE.trackEvent("city_add", "home");
        // started with its app key, then the event recorded
        assertEquals(1, statEvents("event city_add label=home key=" + StringDecoder.decode("")));
    }

    private static long statEvents(String start) {
        // Counts the StatService log lines that begin with the given text, so extra fields after
        // it do not matter.
        return ShadowLog.getLogsForTag("StatService").stream().filter(item -> item.msg.startsWith(start)).count();
    }

    @Test
    public void pushSavesItsRegistrationIdAndAClickedPayloadIsHandled() {
        consentAndStart();
        // The registration id is fetched asynchronously; idling the main looper delivers it.
        PushManager.INSTANCE.fetchRegistrationId();
        ShadowLooper.idleMainLooper();
        String regId = MobSDK.getContext().getSharedPreferences("mobpush_stand_in", 0).getString("registration_id", null);
        assertNotNull(regId);
        // The app copies the push SDK's id into its own preferences.
        assertEquals(regId, PreferenceHelper.Companion.getString(PushManager.regIdKey, null));

        // a notification click: its payload's keys and action names are hidden strings that read as
        // one placeholder, so every payload takes the first action, a toast of its url
        String p = StringDecoder.decode("");
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        HashMap<String, String> extras = new HashMap<>();
        extras.put(PushManager.payloadKey, "{\"" + p + "\":\"" + p + "\"}");
        message.setExtrasMap(extras);
        // The message travels under the app's message key, as in a notification click.
        PushManager.INSTANCE.handleIntentExtras(new Intent().putExtra(PushManager.messageKey, message));
        ShadowLooper.idleMainLooper();
        // The handling is posted to the main looper; idling it raises the toast.
        assertEquals(p, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderTimeIsSavedAndReadBackInItsFormat() {
        // Before any time is set, the formatted time is the empty-time constant.
        assertEquals(ReminderScheduler.emptyTime, ReminderScheduler.INSTANCE.getFormattedTime());
        long evening = 1_700_000_000_000L;
        ReminderScheduler.INSTANCE.setReminderTime(evening);
        // Formats the same instant with the same pattern and default locale, so the expectation
        // holds on any machine's clock and zone.
        String expected = new SimpleDateFormat(ReminderScheduler.timeFormatPattern, Locale.getDefault()).format(evening);
        assertEquals(expected, ReminderScheduler.INSTANCE.getFormattedTime());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void foregroundAndBackgroundReachTheProcessObservers() throws Exception {
        List<ProcessLifecycleEvent> seen = new ArrayList<>();
        ProcessLifecycleObserver observer = (event, activity) -> seen.add(event);
        // no observer of the app's own registers yet; one is put in the registry's list here
        List<ProcessLifecycleObserver> list = (List<ProcessLifecycleObserver>) field(ProcessLifecycleRegistry.class, "observers").get(null);
        list.add(observer);
        // the tracker's counts live as long as the process: start them as a new process would
        Object tracker = field(ProcessLifecycleRegistry.class, "tracker").get(null);
        // Zeroed counts and a stopped state make the next activity count as the process's first
        // start and resume.
        field(tracker.getClass(), "startedCount").setInt(tracker, 0);
        field(tracker.getClass(), "resumedCount").setInt(tracker, 0);
        field(tracker.getClass(), "isStopped").setBoolean(tracker, true);
        field(tracker.getClass(), "resumeDispatchPending").setBoolean(tracker, true);
        try {
            consentAndStart();
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            screen.pause().stop();
            // One second of looper time lets the pending dispatches reach the observer.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // A single screen created, shown, paused and stopped produces each process event once,
            // in order.
            assertEquals("[ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP]", seen.toString());
        } finally {
            // The list is process-wide, so removing the observer keeps it from seeing later tests'
            // activities.
            list.remove(observer);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Looks up fields declared on the class itself, not inherited ones, and opens private ones
        // for reading and writing.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
