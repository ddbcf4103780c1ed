package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import adstub.PlaceholderAd;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. Shows the placeholder over the activity it was made with until it is closed. */
public class InterstitialAd extends BiddingRecord {
    private final Activity activity;
    private IInterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String posId) {
        super(posId);
        this.activity = activity;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            ready = true;
            listener.onAdReady();
        }, () -> listener.onAdFailed(-1, "no fill"));
    }

    public void showAd() {
        if (ready && PlaceholderAd.showFullScreen(activity, listener::onAdClick, listener::onAdClose)) {
            ready = false;
            listener.onAdShow();
        } else {
            listener.onAdFailed(-1, "no ad to show");
        }
    }

    public void destroyAd() {
        ready = false;
    }
}
