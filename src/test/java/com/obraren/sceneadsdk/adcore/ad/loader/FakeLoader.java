/*
 * Stands in for a platform loader in the chain and cache tests: it is bound to a given AdWorker,
 * carries a chosen eCPM, and on load answers through the worker's listener with an ad, a failure,
 * or nothing, as its Answer says. It counts its loads and records whom it beat or lost to in
 * bidding.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;

import org.robolectric.RuntimeEnvironment;

/** A loader of the worker's position whose platform answers as the test says: an ad, no ad, or nothing. */
public class FakeLoader extends AdLoader {
    public enum Answer { AD, NO_AD, SILENT }

    private final Answer answer;
    public int loads;
    public AdLoader wonAgainst;
    public AdLoader lostTo;

    /**
     * Hands AdLoader the worker's listener, params and position, and binds itself to that worker
     * under the session id session.
     */
    public FakeLoader(AdWorker worker, double ecpm, Answer answer) {
        super(RuntimeEnvironment.getApplication(), null, item(ecpm), worker.getADListener(), worker.getParams(), worker.getPosition());
        this.answer = answer;
        setTargetWorker(worker, "session");
    }

    /**
     * The ad code is built from the eCPM as a double, so an eCPM of 2 gives code-2.0.
     */
    private static PositionConfigBean.PositionConfigItem item(double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("code-" + ecpm);
        item.setThirdEcpm(ecpm);
        return item;
    }

    @Override
    protected void loadAfterInit() {
        loads++;
        if (answer == Answer.AD) {
            deliver();
        } else if (answer == Answer.NO_AD) {
            adListener.onAdFailed("no fill");
        }
    }

    /** The platform's ad arrives (now, whatever the loader's state). */
    public void deliver() {
        // Tests also call this directly after a timeout to check that a late ad is ignored.
        adListener.onAdLoaded();
    }

    @Override
    protected void doShow(Activity activity) {
        adListener.onAdShowed();
    }

    @Override
    protected void biddingECPMWin(AdLoader second) {
        wonAgainst = second;
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        lostTo = winner;
    }
}
