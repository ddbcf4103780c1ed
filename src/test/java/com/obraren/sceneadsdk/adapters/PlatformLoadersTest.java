/*
 * Puts each ad loader through the same steps on a Robolectric activity and records the listener's
 * callbacks in a list. setUp resets process state, cuts the network so position configs come only
 * from what a test saves in AdCacheStore, starts the SDK, and gives every loader one shared
 * container. check(name, load, show) holds the common steps: exactly "loaded" after load; a newly
 * showing dialog means a full-screen ad; the outermost clickable view gets tapped; and a
 * full-screen ad has its dialog dismissed and must report "closed". The bidding test instead sends
 * traffic through a StubServer proxy, and tearDown clears the proxy for the test classes that
 * follow.
 */
package com.obraren.sceneadsdk.adapters;

import static com.obraren.sceneadsdk.AdSdkTestSupport.PLATFORM;
import static com.obraren.sceneadsdk.AdSdkTestSupport.clickable;
import static com.obraren.sceneadsdk.AdSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.dordenia.common.CommonTestSupport;
import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.NormalBiddingStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyGroupParams;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.baiducore.BaiduAdLoaderGenerator;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouAdLoaderGenerator;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.obraren.sceneadsdk.kuaishoucore.ads.RewardVideoAdWorker;
import com.obraren.sceneadsdk.vivocore.VIVOAdLoaderGenerator;
import com.obraren.sceneadsdk.vivocore.VIVOSource;
import com.taltavan.tomatoweather.StringDecoder;

import org.junit.AfterClass;
import org.junit.Before;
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
import java.util.function.Consumer;

import stubs.server.StubServer;

/**
 * One ad of each type per platform, as the ad layer makes it: loaded, shown, tapped and, full screen, closed.
 * Every platform name the app registers is the same hidden-string placeholder, so the source map holds one
 * source under it (OPPO's) and the GDT and CSJ loaders, which check their own names, are not reached from a
 * position's config; they are made from the sources the layer creates for their names.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoadersTest {
    /**
     * Filled by the shared listener and cleared at the start of each check, so each ad's callbacks
     * are judged on their own.
     */
    private final List<String> events = new ArrayList<>();
    private final IAdListener2 listener = AdSdkTestSupport.recorder(events);
    private Activity activity;
    private FrameLayout container;
    /**
     * Carries the container into every loader as its banner container, so non-full-screen ads are
     * looked for there.
     */
    private AdWorkerParams params;

    /** Makes a loader for an ad type; the factory or constructor the layer uses for that platform. */
    private interface Factory {
        /**
         * Its signature matches the generators' createLoader and AdLoaderFactory.createLoader, so
         * those are passed in as method references.
         */
        AdLoader create(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                        IAdListener listener, AdWorkerParams params, String position);
    }

    @AfterClass
    public static void tearDown() {
        // Clears both proxy properties, which also drops the last unused port set by cutNetwork.
        AdSdkTestSupport.restoreNetwork();
    }

    @Before
    public void setUp() throws Exception {
        CommonTestSupport.freshProcessState();
        // positions then come from the config given here, kept as the server's last answer
        AdSdkTestSupport.cutNetwork();
        // utilcodex keeps the first test's Application; the stand-ins find the top activity through it
        Utils.init(RuntimeEnvironment.getApplication());
        // The SDK starts after the network is cut, so requests it makes from the start fail to
        // connect.
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume before the content view is
        // set.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        params = new AdWorkerParams();
        params.setBannerContainer(container);
    }

    /** One ad loads, shows its placeholder, reports a tap and, full screen, its close. */
    private void check(String name, Runnable load, Consumer<Activity> show) {
        // Clearing the container keeps a previous ad's views away from clickable().
        events.clear();
        container.removeAllViews();
        load.run();
        // Waits for any first callback, then requires it to be "loaded" alone; a "failed" makes
        // the assert fail under this check's name.
        waitFor(() -> !events.isEmpty());
        assertEquals(name, Arrays.asList("loaded"), events);

        // Records the latest dialog before show, so a dialog opened by show can be told apart from
        // an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        show.accept(activity);
        waitFor(() -> events.contains("showed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Full screen means a dialog that differs from the one before and is showing; otherwise
        // the tappable view is looked for in the container.
        boolean fullScreen = dialog != null && dialog != before && dialog.isShowing();
        View ad = clickable(fullScreen ? dialog.getWindow().getDecorView() : container);
        assertNotNull(name, ad);
        ad.performClick();
        waitFor(() -> events.contains("clicked"));
        if (fullScreen) {
            // Only full-screen ads are dismissed and must report "closed"; ads shown in the
            // container are left in place.
            dialog.dismiss();
            waitFor(() -> events.contains("closed"));
        }
    }

    private static PositionConfigBean.PositionConfigItem item(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        // The ad id is 1000 plus the type, so type 12 gets "1012" and each type has its own id.
        item.setAdId(String.valueOf(1000 + adType));
        return item;
    }

    /** Each ad type, made by the factory for that platform's source. */
    private void check(AdSource source, Factory factory, int... adTypes) {
        for (int adType : adTypes) {
            // Each type gets a fresh loader under position "pos", destroyed before the next type's
            // loader is made.
            AdLoader loader = factory.create(activity, source, item(adType), listener, params, "pos");
            // Failures are labelled like "VIVOSource type 3".
            check(source.getClass().getSimpleName() + " type " + adType, loader::load, loader::show);
            loader.destroy();
        }
    }

    @Test
    public void eachTypeUnderTheRegisteredPlatformNameLoadsFromItsPositionConfig() {
        // OPPO's loaders take types 1, 3, 4, 5 and 6, vivo's 2, 8 and 12
        for (int adType : new int[]{1, 2, 3, 4, 5, 6, 8, 12}) {
            // One position per type, so the saved configs do not overwrite each other.
            String position = "platform-type-" + adType;
            // One config entry under PLATFORM with priority 1; with the network cut, the AdWorker
            // reads this saved config as the server's last answer.
            AdCacheStore.savePositionConfig(position, JSON.parseObject("{\"stgId\":\"s\",\"adConfig\":[{\"adPlatform\":\""
                    + PLATFORM + "\",\"adId\":\"code\",\"adType\":" + adType + ",\"priorityS\":1}]}", PositionConfigBean.class));
            AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params, listener);
            check(position, worker::load, worker::show);
            worker.destroy();
        }
        // vivo's 1, 3 and 4 go to OPPO under the shared name; its generator makes them
        check(new VIVOSource(), new VIVOAdLoaderGenerator()::createLoader, 1, 3, 4);
    }

    @Test
    public void gdtLoadsEachTypeFromTheSourceMadeForItsName() {
        // Maps a platform name to the source the layer creates for it, and checks that it is a
        // GDTSource before loaders are made from it.
        AdSource gdt = SourceManager.getInstance().generateTargetAdSource(StringDecoder.decode("dnJh"));
        assertTrue(gdt instanceof GDTSource);
        check(gdt, AdLoaderFactory::createLoader, 3, 6, 7, 8, 9, 10, 11, 12, 13, 22, 23);
    }

    @Test
    public void gdtAndKuaishouInTheBiddingTierTakeTheirPricesFromTheBidServer() throws IOException {
        // Started before try, so finally stops it even when an assertion fails.
        StubServer server = StubServer.startAsProxy();
        try {
            // Bidding mode 1 in the global config puts the tier into bidding.
            AdCacheStore.saveGlobalConfig(JSON.parseObject("{\"biddingMode\":1,\"configs\":[{\"positionType\":1}]}",
                    GlobalConfigBean.class));
            AdWorker worker = new AdWorker(activity, new SceneAdRequest("s2s"), params, listener);
            StratifyGroupParams groupParams = new StratifyGroupParams();
            groupParams.setWorker(worker);
            // Built from params that link it to the worker, so the tier's winner is read from
            // worker.getSucceedLoader().
            NormalBiddingStratifyGroup tier = new NormalBiddingStratifyGroup(groupParams);
            AdSource gdtSource = SourceManager.getInstance().generateTargetAdSource(StringDecoder.decode("dnJh"));
            AdLoader gdt = AdLoaderFactory.createLoader(activity, gdtSource, item(22), listener, params, "s2s");
            // Made straight from its constructor with a FallbackAdSource, not through a factory.
            AdLoader ks = new RewardVideoAdWorker(activity, new FallbackAdSource("kuaishou"), item(2), listener, params, "s2s");
            tier.add(gdt);
            tier.add(ks);
            tier.load();
            waitFor(() -> worker.getSucceedLoader() != null);
            // the bid server prices in fen (500 to 3000); the loaders hold yuan
            for (AdLoader loader : Arrays.asList(gdt, ks)) {
                // Prices from the bid server in fen, 500 to 3000, become 5 to 30 once divided by
                // 100.
                assertTrue(loader.getEcpm() >= 5 && loader.getEcpm() <= 30);
            }
            // The higher bidder wins; on equal prices the expression picks ks.
            assertSame(gdt.getEcpm() > ks.getEcpm() ? gdt : ks, worker.getSucceedLoader());
        } finally {
            server.stop();
        }
    }

    @Test
    public void csjLoadsEachTypeFromTheSourceMadeForItsName() {
        // Unlike the GDT test, the source's class is not checked before loaders are made from it.
        AdSource csj = SourceManager.getInstance().generateTargetAdSource(StringDecoder.decode("cmV/"));
        check(csj, AdLoaderFactory::createLoader, 1, 2, 4, 5, 6, 7, 8, 12, 15, 16, 17, 20, 21, 22, 23, 25, 26, 27);
    }

    @Test
    public void baiduLoadsEachType() {
        // Each platform's own generator makes its loaders for the listed types.
        check(new BaiduSource(), new BaiduAdLoaderGenerator()::createLoader, 1, 2, 3, 4, 5, 6, 12);
    }

    @Test
    public void kuaishouLoadsEachType() {
        check(new KuaishouSource(), new KuaishouAdLoaderGenerator()::createLoader, 2, 3, 4, 5, 8, 12);
    }
}
