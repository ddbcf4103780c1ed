/*
 * Checks that statistics events are gathered into batches and sent to a stub server acting as a
 * proxy, and that a batch the server did not get is sent on flush. Success is read from the SDK's
 * debug log, where each upload logs uploaded and the batch size.
 */
package com.obraren.sceneadsdk.statistics;

import static com.obraren.sceneadsdk.AdSdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.statistics.reporting.StatisticsManager2;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import stubs.server.StubServer;

/** The SDK's events go to its statistics server in batches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsUploadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Points the HTTP proxy at the stub server before the SDK starts, so its uploads go there.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    /** Whether the server took a batch of at least that many events (the SDK logs it in debug mode). */
    private static boolean uploaded(int atLeast) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SceneAdSdk.Stat")) {
            // substring(9) skips the word uploaded and its space, so the message uploaded 20 gives
            // 20.
            if (item.msg.startsWith("uploaded ") && Integer.parseInt(item.msg.substring(9)) >= atLeast) {
                return true;
            }
        }
        return false;
    }

    private static void report(int events) {
        StatisticsManager statistics = StatisticsManager.getIns(RuntimeEnvironment.getApplication());
        for (int i = 0; i < events; i++) {
            // Each call adds one ad_event with an empty body.
            statistics.doStatistics("ad_event", new JSONObject());
        }
    }

    @Test
    public void everyTwentiethEventSendsTheBatch() {
        report(20);
        waitFor(() -> uploaded(20));
    }

    @Test
    public void aBatchTheServerDidNotGetIsSentOnFlush() throws Exception {
        // The network is cut before the events, so their batch cannot reach the server.
        AdSdkTestSupport.cutNetwork();
        report(20);
        // Runs the main looper a hundred times over roughly a second, giving the failed send time
        // to end before the network is back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Points the proxy back at the stub server; flush then sends the batch that was held.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        StatisticsManager2.getInstance(RuntimeEnvironment.getApplication()).flush();
        waitFor(() -> uploaded(20));
    }
}
