/*
 * Runs the path an app takes through AdWorker against a stub server started once as a proxy for
 * all tests: start the SDK, load a position, show it, click and close it. The listener records
 * events by name, and the tests check which ones arrive; a second test checks that a load with
 * privacy mode on fails.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.AdSdkTestSupport.clickable;
import static com.obraren.sceneadsdk.AdSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The app's way into the ad SDK: start it, then load and show the ad of a position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWorkerTest {
    private static StubServer server;
    private final List<String> events = new ArrayList<>();
    private final IAdListener2 listener = AdSdkTestSupport.recorder(events);

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void positionFromTheServerLoadsShowsAndReportsItsClickAndClose() {
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdWorkerParams params = new AdWorkerParams();
        // Setting the container as banner container lets an ad drawn in place land inside it.
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("home_banner"), params, listener);

        worker.load();
        // Waits for the first answer of any kind, then requires it to be a load, so a failure
        // shows as an assertion rather than a timeout.
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        worker.show(activity);
        waitFor(() -> events.contains("showed"));
        // The ad may show in a dialog or inside the container; the clickable view is sought in
        // whichever was used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ad = clickable(dialog != null ? dialog.getWindow().getDecorView() : container);
        assertNotNull(ad);
        ad.performClick();
        assertTrue(events.contains("clicked"));
        // A dialog ad reports closed when dismissed; an in-place ad is taken out of the container
        // by worker.close.
        if (dialog != null) {
            dialog.dismiss();
            waitFor(() -> events.contains("closed"));
        } else {
            worker.close();
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void nothingLoadsBeforeThePrivacyTermsAreAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        // Privacy mode is on before preInit, so the load is refused with one failed event.
        SceneAdSdk.setPrivacyMode(app, true);
        SceneAdSdk.preInit(app, SceneAdParams.builder().build());
        new AdWorker(app, new SceneAdRequest("home_banner"), null, listener).load();
        // Switched off before the assertion, so a failed assertion does not leave privacy mode on
        // for later tests.
        SceneAdSdk.setPrivacyMode(app, false);
        assertEquals(Arrays.asList("failed"), events);
    }
}
