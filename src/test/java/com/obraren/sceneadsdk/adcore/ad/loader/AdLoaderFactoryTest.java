/*
 * Checks how AdLoaderFactory turns a position config parsed from JSON into a chain of loader
 * tiers. Each test builds the factory's arguments around a fresh AdWorker and request, then reads
 * back the loader classes of the head tier it returns. Items under bidConfigs form a bidding head
 * tier, while adConfig items are grouped by priority into waterfall tiers.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.AdSdkTestSupport.PLATFORM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.heytap.HeytapBannerAdWorker;
import com.obraren.sceneadsdk.heytap.HeytapInterstitialAdWorker;
import com.obraren.sceneadsdk.heytap.RewardVideoAdLoader;
import com.obraren.sceneadsdk.vivo.VivoRewardVideoAd;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A position's config made into the tiers of loaders of its platforms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderFactoryTest {
    /**
     * Runs once after all tests, undoing the network cut that each setUp applies.
     */
    @AfterClass
    public static void tearDown() {
        AdSdkTestSupport.restoreNetwork();
    }

    @Before
    public void setUp() throws IOException {
        // The network is cut before initSdk, so the SDK starts each test with it already cut.
        AdSdkTestSupport.cutNetwork();
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one config item of the shared test platform whose ad code follows its type, so type 5
     * at priority 0 gives adId code-5; thirdEcpm is fixed at 1.
     */
    private static String item(int adType, int priority) {
        return "{\"adPlatform\":\"" + PLATFORM + "\",\"adId\":\"code-" + adType + "\",\"adType\":" + adType
                + ",\"priorityS\":" + priority + ",\"thirdEcpm\":1}";
    }

    /**
     * Parses both lists into one PositionConfigBean and returns the head tier; an empty bidItems
     * string gives an empty bidConfigs array.
     */
    private static LoaderStratifyGroup chain(String bidItems, String adItems) {
        AdLoaderFactory.LoaderGroupArgs args = new AdLoaderFactory.LoaderGroupArgs();
        args.context = RuntimeEnvironment.getApplication();
        args.adRequest = new SceneAdRequest("pos-chain");
        args.worker = new AdWorker(args.context, args.adRequest, null, null);
        args.sessionId = "session";
        args.positionConfig = JSON.parseObject("{\"stgId\":\"s\",\"bidConfigs\":[" + bidItems + "],\"adConfig\":["
                + adItems + "]}", PositionConfigBean.class);
        return AdLoaderFactory.createLoaderStratifyGroup(args);
    }

    /**
     * Lists the head tier's loader classes in the order the group holds them.
     */
    private static List<Class<?>> classes(LoaderStratifyGroup group) {
        List<Class<?>> classes = new ArrayList<>();
        for (AdLoader loader : group.getLoaders()) {
            classes.add(loader.getClass());
        }
        return classes;
    }

    @Test
    public void bidItemsMakeTheFirstTierAndPrioritiesSplitTheOthersLeavingOutUnknownTypes() {
        // Bid items of types 5 and 2 give a bidding head tier holding just their two loaders; the
        // type 1 adConfig item is not among them.
        LoaderStratifyGroup bidding = chain(item(5, 0) + "," + item(2, 0), item(1, 1));
        assertTrue(bidding instanceof NormalBiddingStratifyGroup);
        assertEquals(Arrays.asList(RewardVideoAdLoader.class, VivoRewardVideoAd.class), classes(bidding));

        // With no bid items the head is the priority-1 tier: type 1 gives the banner worker and
        // type 3 the interstitial one, type 7 gives no loader, and the priority-2 item is not in
        // this tier.
        LoaderStratifyGroup first = chain("", item(7, 1) + "," + item(1, 1) + "," + item(3, 1) + "," + item(4, 2));
        assertTrue(first instanceof NormalPriorityStratifyGroup);
        assertEquals(Arrays.asList(HeytapBannerAdWorker.class, HeytapInterstitialAdWorker.class), classes(first));
        // Loaders in a tier are linked in order, so the first one's next loader is the second.
        assertSame(first.getLoaders().get(1), first.getLoaders().get(0).getNextLoader());
    }
}
