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

    /** Issue 10: the weather page's ad slots load; closing one closes its slot and the ads. */
    @Test
    public void theWeatherPageAdSlotsLoadAndAClosedAdClosesItsSlot() throws Exception {
        WeatherTabTest.saveCities(WeatherTabTest.city("110105", "北京", "朝阳", true));
        ProtocolConfig.setProtocolAccepted(true);
        WeatherApplication.Companion.initialize();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity activity = home.get();
        ViewGroup page = activity.findViewById(R.id.city_weather_card_container);
        // above the life index a banner in the page; the stand-in server gives the other two
        // slots' hidden codes full-screen ad types: closing those closes their cards
        CommonTestSupport.await("the banner", () -> "Ad".equals(text(card(page, AboveLiveAdViewCard.class))));
        View below24 = card(page, Below24AdViewCard.class);
        View bottom = card(page, BottomAdsViewCard.class);
        assertEquals(View.VISIBLE, below24.getVisibility());
        try {
            CommonTestSupport.await("the closed slots", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && "Ad".equals(text(d.getWindow().getDecorView()))) d.dismiss();
                }
                return below24.getVisibility() == View.GONE && bottom.getVisibility() == View.GONE;
            });
            assertFalse(AdConfig.INSTANCE.isAdEnabled());
        } finally {
            // the page, its weather cached now, would be built anew on the next layout (see README)
            home.pause().stop().destroy();
        }
    }

    private static View card(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return parent.getChildAt(i);
        }
        return null;
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
