/*
 * Checks that a position whose config is kept locally gets the platform loader for its ad type,
 * and that each shows its ad the right way: a reward video that rewards on close, an interstitial
 * bound to the activity it loaded with, and a native ad drawn in a template the host supplies.
 * Before each test the network is cut and the SDK started; load saves a one-item config for the
 * type and returns the worker once it reports loaded.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.AdSdkTestSupport.PLATFORM;
import static com.obraren.sceneadsdk.AdSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.Before;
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

/** The platforms' loaders as a position's kept config picks them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @AfterClass
    public static void tearDown() {
        AdSdkTestSupport.restoreNetwork();
    }

    @Before
    public void setUp() throws IOException {
        AdSdkTestSupport.cutNetwork();
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads a position whose kept config has one item of that ad type. */
    private AdWorker load(int adType, AdWorkerParams params) {
        // Each ad type gets its own position name, such as pos-type-5, so each type's config is
        // saved under its own key.
        String position = "pos-type-" + adType;
        // One adConfig item of the test platform at priority 1 and no bid items.
        AdCacheStore.savePositionConfig(position, JSON.parseObject("{\"stgId\":\"s\",\"adConfig\":[{\"adPlatform\":\""
                + PLATFORM + "\",\"adId\":\"code\",\"adType\":" + adType + ",\"priorityS\":1}]}", PositionConfigBean.class));
        // Turns each callback into a named event, adding the error code to a failed show, so tests
        // can compare lists.
        AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                events.add("showFailed " + errorInfo.getCode());
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }

            @Override
            public void onRewardFinish() {
                events.add("reward");
            }

            @Override
            public void onStimulateSuccess() {
                events.add("stimulate");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // Loading with the test's activity is what the interstitial test later compares against.
        worker.load();
        waitFor(() -> events.contains("loaded"));
        return worker;
    }

    @Test
    public void rewardVideoGrantsTheRewardWhenItEnds() {
        // Type 5 shows in a dialog; dismissing it closes the ad, after which both reward and
        // stimulate must have been reported.
        load(5, null).show(activity);
        waitFor(() -> events.contains("showed"));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> events.contains("closed"));
        assertTrue(events.containsAll(Arrays.asList("reward", "stimulate")));
    }

    @Test
    public void interstitialShowsOnlyOnTheActivityItLoadedWith() {
        AdWorker worker = load(3, null);
        // Showing on a fresh activity instead of the one it loaded with is refused with error code
        // 509, and no showed event follows.
        worker.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList("loaded", "showFailed 509"), events);
    }

    @Test
    public void nativeAdIsDrawnInTheHostsTemplateInsideTheContainer() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array lets the render-factory lambda hand back the template it made.
        NativeAdStyle29[] template = new NativeAdStyle29[1];
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        params.setCusStyleRenderFactory((style, context, parent, ad) -> template[0] = new NativeAdStyle29(context, parent));
        load(4, params).show(activity);
        waitFor(() -> events.contains("showed"));

        View view = template[0].getAdContainer();
        // Climbs from the template's ad container through its parents; the loop stops at the
        // container, or at null if the container is not an ancestor, which fails the assertion.
        while (view != null && view != container) {
            view = (View) view.getParent();
        }
        assertEquals(container, view);
    }
}
