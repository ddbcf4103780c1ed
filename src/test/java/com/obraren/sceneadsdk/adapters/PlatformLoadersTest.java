package com.obraren.sceneadsdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.PlatformLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedAd2;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduInterstitialAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduRewardVideoWorker;
import com.obraren.sceneadsdk.baiducore.ads.BaiduSplashLoader;
import com.obraren.sceneadsdk.baiducore.ads.instance;
import com.obraren.sceneadsdk.baiducore.ads.pushEnabled;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.ads.FullScreenVideoAdWorker;
import com.obraren.sceneadsdk.kuaishoucore.ads.InterstitialAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsFeedLoader;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouDrawAd;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouNativeAd;
import com.obraren.sceneadsdk.kuaishoucore.ads.RewardVideoAdWorker;
import com.obraren.sceneadsdk.oppocore.OPPOSource;
import com.obraren.sceneadsdk.vivocore.VIVOAdLoaderGenerator;
import com.obraren.sceneadsdk.vivocore.VIVOSource;
import com.taltavan.tomatoweather.StringDecoder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** One ad of each type per platform: loaded through the layer's factories, shown, clicked, closed. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoadersTest {
    private static StubServer server;
    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = new SimpleAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };
    private Activity activity;
    private FrameLayout container;
    private AdWorkerParams params;

    /** Makes a loader for an ad type; the factory or constructor the layer uses for that platform. */
    private interface Factory {
        AdLoader create(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                        IAdListener listener, AdWorkerParams params, String position);
    }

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
        // utilcodex keeps the first test's Application; the stand-ins find the top activity through it
        Utils.init(RuntimeEnvironment.getApplication());
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        params = new AdWorkerParams();
        params.setBannerContainer(container);
    }

    /** The outermost view of the ad that takes taps. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each ad type loads, shows its placeholder, reports a tap and, full screen, its close. */
    private void check(AdSource source, Factory factory, int... adTypes) {
        for (int adType : adTypes) {
            String name = source.getClass().getSimpleName() + " type " + adType;
            events.clear();
            container.removeAllViews();
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdType(adType);
            item.setAdId(String.valueOf(1000 + adType));
            AdLoader loader = factory.create(activity, source, item, listener, params, "pos");
            assertNotNull(name, loader);
            loader.load();
            idle();
            assertEquals(name, Arrays.asList("loaded"), events);

            Dialog before = ShadowDialog.getLatestDialog();
            loader.show(activity);
            idle();
            assertTrue(name + " " + events, events.contains("showed"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean fullScreen = dialog != null && dialog != before && dialog.isShowing();
            View ad = clickable(fullScreen ? dialog.getWindow().getDecorView() : container);
            assertNotNull(name, ad);
            ad.performClick();
            idle();
            assertTrue(name + " " + events, events.contains("clicked"));
            if (fullScreen) {
                dialog.dismiss();
                idle();
                assertTrue(name + " " + events, events.contains("closed"));
            }
            loader.destroy();
        }
    }

    @Test
    public void gdtLoadsEachTypeThroughThePlatformFactory() {
        GDTSource gdt = new GDTSource();
        gdt.init(activity.getApplication(), SceneAdParams.builder().gdtAppId("gdt-app").build());
        check(gdt, PlatformLoaderFactory::createLoader, 3, 6, 8, 9, 10, 11, 12, 13, 22, 23);
    }

    @Test
    public void csjLoadsEachTypeThroughThePlatformFactory() {
        AdSource csj = new FallbackAdSource(StringDecoder.decode("cmV/"));
        check(csj, PlatformLoaderFactory::createLoader, 1, 2, 4, 5, 6, 7, 8, 12, 15, 16, 17, 20, 21, 22, 23, 25, 26, 27);
    }

    @Test
    public void baiduLoadsEachType() {
        AdSource baidu = new FallbackAdSource("baidu");
        check(baidu, BaiduFeedAd::new, 4);
        check(baidu, BaiduFeedAd2::new, 4);
        check(baidu, instance::new, 12);
        check(baidu, pushEnabled::new, 4);
        check(baidu, BaiduSplashLoader::new, 1);
        check(baidu, BaiduInterstitialAd::new, 3);
        check(baidu, BaiduRewardVideoWorker::new, 2);
        check(baidu, BaiduFullScreenVideoAd::new, 5);
    }

    @Test
    public void kuaishouLoadsEachType() {
        AdSource ks = new FallbackAdSource("kuaishou");
        check(ks, KuaishouNativeAd::new, 4);
        check(ks, KsFeedLoader::new, 3);
        check(ks, KuaishouDrawAd::new, 12);
        check(ks, RewardVideoAdWorker::new, 2);
        check(ks, InterstitialAdapter::new, 8);
        check(ks, FullScreenVideoAdWorker::new, 5);
    }

    @Test
    public void oppoBannerAndInterstitialVideoLoadThroughTheComponentFactory() {
        check(new OPPOSource(), AdComponentLoaderFactory::createLoader, 1, 6);
    }

    @Test
    public void vivoLoadsEachTypeThroughItsGenerator() {
        check(new VIVOSource(), new VIVOAdLoaderGenerator()::createLoader, 1, 2, 3, 4, 8, 12);
    }
}
