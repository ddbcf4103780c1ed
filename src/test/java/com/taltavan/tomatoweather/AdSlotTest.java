/*
 * Robolectric tests that place BannerAdManager slots in plain activities and on the home page,
 * then check what the slot shows and what reaches the StubServer proxy. That proxy is started once
 * for the class and answers every test. Each test starts from freshProcessState. place wires a
 * callback that appends to the per-test events list. showAfterConsent runs consent and start-up,
 * loads a slot, waits for it and returns its private adWorker, so tests can look at the loader
 * that won. card and text walk view trees to find a card by class and read its visible text.
 */
package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import adstub.PlaceholderAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.common.text.AdConfig;
import com.taltavan.tomatoweather.home.HomePageActivity;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import com.taltavan.tomatoweather.home.module.main.card.impl.AboveLiveAdViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.Below24AdViewCard;
import com.taltavan.tomatoweather.home.module.main.card.impl.BottomAdsViewCard;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.dordenia.common.CommonTestSupport;
import com.taltavan.tomatoweather.adbanner.AdCallback;
import com.taltavan.tomatoweather.adbanner.BannerAdManager;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import java.lang.reflect.Field;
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

/** An ad slot the app places loads only after consent, through the ad layer. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    /**
     * One proxy serves every test of the class; noticed and statisticsEvents read what it has
     * received so far.
     */
    private static StubServer server;
    /**
     * JUnit makes a new instance per test method, so each test sees only its own callbacks, in the
     * order they fired.
     */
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
        // Runs before every test, so each one begins without consent or start-up, which the first
        // test depends on to prove nothing loads.
        CommonTestSupport.freshProcessState();
    }

    /**
     * The callback turns each outcome into a fixed word, so tests can compare the whole sequence
     * as a string, e.g. "[loaded, shown]".
     */
    private BannerAdManager place(FrameLayout container, Activity activity, String code) {
        // records the load, load-failure and shown callbacks
        return new BannerAdManager(container, activity, code, new AdCallback() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdLoadFailed() { events.add("load failed"); }
            @Override public void onAdShown() { events.add("shown"); }
        }, true, 2);
    }

    @Test
    public void slotStaysEmptyBeforeConsentAndShowsThePlaceholderAfter() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        controller.get().setContentView(container);

        // Before consent loadAdIfAgreed must do nothing: no callback and no child view may appear
        // once background work has had time to answer.
        place(container, controller.get(), StringDecoder.decode("")).loadAdIfAgreed();
        // Without this wait, a late asynchronous callback could arrive after the asserts, and the
        // empty checks would pass without proving anything.
        StartTest.settle();
        assertTrue(events.isEmpty());
        assertEquals(0, container.getChildCount());

        // Reuses the same activity. showAfterConsent gives it a new container, so the slot placed
        // before consent plays no part in the expected "[loaded, shown]".
        showAfterConsent(controller, StringDecoder.decode(""));
    }

    /** The weather page's ad slots load; closing one closes its slot and the ads. */
    @Test
    public void theWeatherPageAdSlotsLoadAndAClosedAdClosesItsSlot() throws Exception {
        // One saved city gives the home page a weather page whose card container holds the ad
        // cards.
        WeatherTabTest.saveCities(WeatherTabTest.city("110105", "北京", "朝阳", true));
        // Consent is set before initialize, so the start-up it runs includes the ad SDK.
        ProtocolConfig.setProtocolAccepted(true);
        WeatherApplication.Companion.initialize();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity activity = home.get();
        ViewGroup page = activity.findViewById(R.id.city_weather_card_container);
        // above the life index a banner in the page; the stand-in server gives the other two
        // slots' hidden codes full-screen ad types: closing those closes their cards
        CommonTestSupport.await("the banner", () -> "Ad".equals(text(card(page, AboveLiveAdViewCard.class))));
        // card returns null when no child has that class, so a missing card fails here with a
        // NullPointerException rather than a wrong assert.
        View below24 = card(page, Below24AdViewCard.class);
        View bottom = card(page, BottomAdsViewCard.class);
        // The slot starts visible, so the later GONE can only come from closing its ad.
        assertEquals(View.VISIBLE, below24.getVisibility());
        try {
            // Each poll dismisses every showing dialog whose text reads "Ad", as a user would
            // close it, then checks whether both cards have hidden themselves.
            CommonTestSupport.await("the closed slots", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && "Ad".equals(text(d.getWindow().getDecorView()))) d.dismiss();
                }
                return below24.getVisibility() == View.GONE && bottom.getVisibility() == View.GONE;
            });
            // Once both closes have happened, the app's ad switch reads as off.
            assertFalse(AdConfig.INSTANCE.isAdEnabled());
        } finally {
            // the page, its weather cached now, would be built anew on the next layout (see README)
            home.pause().stop().destroy();
        }
    }

    /** Consent and the start-up it runs (the ad SDK among it), then the position's slot in the activity, shown; its ad worker. */
    private AdWorker showAfterConsent(ActivityController<Activity> controller, String code) throws Exception {
        ProtocolConfig.setProtocolAccepted(true);
        WeatherApplication.Companion.initialize();
        // A fresh container replaces the activity's content, so only this slot's view is in play.
        FrameLayout container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        BannerAdManager slot = place(container, controller.get(), code);
        slot.loadAdIfAgreed();
        // Waits for either outcome so that a failure stops the wait early; the exact list is then
        // asserted, so a failed load shows up as a mismatch such as "[load failed]".
        CommonTestSupport.await("the ad", () -> events.contains("shown") || events.contains("load failed"));
        assertEquals("[loaded, shown]", events.toString());
        // adWorker is private to BannerAdManager; if it is renamed, this lookup throws
        // NoSuchFieldException.
        Field worker = BannerAdManager.class.getDeclaredField("adWorker");
        worker.setAccessible(true);
        return (AdWorker) worker.get(slot);
    }

    /** The stand-in server's first item of this position has no ad; the next one's shows. */
    @Test
    public void aPositionWhoseFirstItemHasNoAdShowsTheNextItemsAd() throws Exception {
        AdWorker worker = showAfterConsent(Robolectric.buildActivity(Activity.class).setup(), "banner-56");
        List<PositionConfigBean.PositionConfigItem> items = AdCacheStore.getPositionConfig("banner-56").getAdConfig();
        // The first configured item carries the no-fill marker, so a success proves the worker
        // moved on to the next item.
        assertTrue(items.get(0).getAdId().endsWith(PlaceholderAd.NO_FILL));
        // The loader that succeeded belongs to the second item, not a later one.
        assertEquals(items.get(1).getAdId(), worker.getSucceedLoader().getPositionId());
    }

    /** The bidding group's winner sends its bid and win to the network, the other its loss. */
    @Test
    public void aPositionWithABiddingGroupSendsItsBidAndTheWinAndLossNotices() throws Exception {
        AdWorker worker = showAfterConsent(Robolectric.buildActivity(Activity.class).setup(), "home_banner");
        List<String> bids = new ArrayList<>();
        // Collects every bidder's ad id from the position's bid configs.
        for (PositionConfigBean.PositionConfigItem item : AdCacheStore.getPositionConfig("home_banner").getBidConfigs()) {
            bids.add(item.getAdId());
        }
        String winner = worker.getSucceedLoader().getPositionId();
        // remove returns false when the winner is not among the bidders, which fails the test.
        // Afterwards the list holds only the losers.
        assertTrue(bids.remove(winner));
        // The notices are sent after the show, so this polls the proxy's log until all three
        // requests have arrived.
        CommonTestSupport.await("the notices", () -> noticed("bid", winner) && noticed("win", winner)
                && noticed("loss", bids.get(0)));
    }

    private boolean noticed(String result, String adId) {
        // The trailing "&" keeps one id from matching a longer one it is a prefix of, e.g. id 12
        // against a request for id 123.
        return server.received().stream().anyMatch(r -> r.startsWith("/bid/notice?result=" + result + "&id=" + adId + "&"));
    }

    /** The ad's events (its first item's failure, the next one's load, the show) wait for the background. */
    @Test
    public void theAdEventsGoToTheStatisticsServerWhenTheAppGoesToTheBackground() throws Exception {
        // Taken first because the proxy's count may include uploads from earlier tests of the
        // class.
        int before = server.statisticsEvents();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        showAfterConsent(controller, StringDecoder.decode(""));
        // While the activity is in the foreground, the events stay queued and the count is
        // unchanged.
        assertEquals(before, server.statisticsEvents());
        // Stopping the only activity sends the app to the background, which triggers the upload.
        controller.pause().stop();
        // At least three: one for each event named above, with more allowed in case other events
        // go in the same upload.
        CommonTestSupport.await("the upload", () -> server.statisticsEvents() >= before + 3);
    }

    /**
     * Scans only the direct children and returns the first one of that class, or null.
     */
    private static View card(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return parent.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first, in child order. A view that is neither a TextView nor a ViewGroup adds nothing,
     * so two TextViews "A" and "d" give "Ad".
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
