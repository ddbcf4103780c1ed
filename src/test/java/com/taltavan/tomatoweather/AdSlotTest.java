package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import com.dordenia.common.CommonTestSupport;
import com.taltavan.tomatoweather.adbanner.AdCallback;
import com.taltavan.tomatoweather.adbanner.BannerAdManager;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** Issue 9 job 4: an ad slot the app places loads only after consent, through the ad layer. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private static StubServer server;
    private final List<String> events = new ArrayList<>();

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

    private BannerAdManager place(FrameLayout container, Activity activity) {
        // the callback names are shifted: onAdClicked reports a load, onAdDisplayed a shown ad
        return new BannerAdManager(container, activity, StringDecoder.decode(""), new AdCallback() {
            @Override public void onAdClicked() { events.add("loaded"); }
            @Override public void onAdLoaded() { events.add("load failed"); }
            @Override public void onAdDisplayed() { events.add("shown"); }
        }, true, 2);
    }

    @Test
    public void slotStaysEmptyBeforeConsentAndShowsThePlaceholderAfter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        place(container, activity).loadAdIfAgreed();
        StartTest.settle();
        assertTrue(events.isEmpty());
        assertEquals(0, container.getChildCount());

        // consent, and the start-up it runs (the ad SDK among it)
        ProtocolConfig.setProtocolAccepted(true);
        WeatherApplication.Companion.initialize();
        place(container, activity).loadAdIfAgreed();
        CommonTestSupport.await("the ad", () -> events.contains("shown") || events.contains("load failed"));
        assertEquals("[loaded, shown]", events.toString());
    }
}
