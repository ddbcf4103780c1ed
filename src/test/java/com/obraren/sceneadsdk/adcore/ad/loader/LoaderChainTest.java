/*
 * Drives LoaderStratifyGroup chains built from FakeLoaders against one AdWorker and checks which
 * loader the worker keeps and what its listener hears. Tiers are filled with tier, linked with
 * append and started by load on the head; events holds each loaded or failed call, so a single
 * entry means the worker answered exactly once.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.FakeLoader.Answer.AD;
import static com.obraren.sceneadsdk.adcore.ad.loader.FakeLoader.Answer.NO_AD;
import static com.obraren.sceneadsdk.adcore.ad.loader.FakeLoader.Answer.SILENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tiers of one load: bidding, waterfall, timeouts, and the worker's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderChainTest {
    private final List<String> events = new ArrayList<>();
    private AdWorker worker;

    @Before
    public void setUp() {
        worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("chain"), new AdWorkerParams(),
                new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        events.add("failed");
                    }
                });
    }

    /**
     * Every group shares the one worker, where the winning loader and the final answer land.
     */
    private StratifyGroupParams params() {
        StratifyGroupParams params = new StratifyGroupParams();
        params.setWorker(worker);
        return params;
    }

    /**
     * Adds loaders in the order given, which is the order a priority tier tries them.
     */
    private <G extends LoaderStratifyGroup> G tier(G group, FakeLoader... loaders) {
        for (FakeLoader loader : loaders) {
            group.add(loader);
        }
        return group;
    }

    @Test
    public void biddingTierPicksTheHighestEcpmAndTellsTheOthers() {
        // Ads at eCPM 2, 5 and 3 plus an empty loader at 9: the highest eCPM that has an ad, 5,
        // wins, and 9 counts for nothing without an ad.
        FakeLoader low = new FakeLoader(worker, 2, AD);
        FakeLoader high = new FakeLoader(worker, 5, AD);
        FakeLoader mid = new FakeLoader(worker, 3, AD);
        FakeLoader empty = new FakeLoader(worker, 9, NO_AD);
        tier(new NormalBiddingStratifyGroup(params()), low, high, mid, empty).load();

        assertSame(high, worker.getSucceedLoader());
        // The winner is told the runner-up at 3, each loser is told the winner, and the empty
        // loader gets no loss notice.
        assertSame(mid, high.wonAgainst);
        assertSame(high, low.lostTo);
        assertSame(high, mid.lostTo);
        assertNull(empty.lostTo);
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void failedLoadsFallThroughTheTierAndOnToTheNextTier() {
        FakeLoader a = new FakeLoader(worker, 1, NO_AD);
        FakeLoader b = new FakeLoader(worker, 1, NO_AD);
        FakeLoader c = new FakeLoader(worker, 1, AD);
        FakeLoader d = new FakeLoader(worker, 1, AD);
        // A bidding tier whose only loader has no ad, then two priority tiers; a and b fail in
        // turn, c succeeds, so d is never loaded, as the counts 1, 1, 1, 0 show.
        LoaderStratifyGroup chain = tier(new NormalBiddingStratifyGroup(params()), new FakeLoader(worker, 8, NO_AD));
        chain.append(tier(new NormalPriorityStratifyGroup(params()), a, b));
        chain.append(tier(new NormalPriorityStratifyGroup(params()), c, d));
        chain.load();

        assertEquals(Arrays.asList(1, 1, 1, 0), Arrays.asList(a.loads, b.loads, c.loads, d.loads));
        assertSame(c, worker.getSucceedLoader());
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void noAdInAnyTierFailsTheLoad() {
        // Every tier fails, so the worker gets one failed answer and keeps no succeeded loader.
        LoaderStratifyGroup chain = tier(new NormalPriorityStratifyGroup(params()), new FakeLoader(worker, 1, NO_AD));
        chain.append(tier(new NormalPriorityStratifyGroup(params()), new FakeLoader(worker, 1, NO_AD)));
        chain.load();

        assertNull(worker.getSucceedLoader());
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void aLoaderPastItsWaitMakesWayForTheNextAndItsLateAdIsIgnored() {
        FakeLoader slow = new FakeLoader(worker, 1, SILENT);
        FakeLoader next = new FakeLoader(worker, 1, AD);
        LoaderStratifyGroup group = tier(new NormalPriorityStratifyGroup(params()), slow, next);
        // With a 3000 ms wait, at 2900 ms the silent loader still holds the tier and next is
        // untried; by 3100 ms the wait is over and next has loaded.
        group.setWaitTime(3000);
        group.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, next.loads);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The slow loader's ad comes after its wait; the worker keeps next and the listener has
        // still heard loaded once.
        slow.deliver();
        assertSame(next, worker.getSucceedLoader());
        assertEquals(Arrays.asList("loaded"), events);
    }
}
