package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

import adstub.PlaceholderAd;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. Shows the placeholder video over the activity; closing it completes the play. */
public class InterstitialVideoAd extends BiddingRecord {
    private final Activity activity;
    private final IInterstitialVideoAdListener listener;
    private boolean ready;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(posId);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            ready = true;
            listener.onAdReady();
        }, () -> listener.onAdFailed(-1, "no fill"));
    }

    public void showAd() {
        // Play completion is reported only when the dialog closes, just before onAdClose. The SDK
        // reports it when the video finishes playing.
        if (ready && PlaceholderAd.showFullScreen(activity, listener::onAdClick, () -> {
            listener.onVideoPlayComplete();
            listener.onAdClose();
        })) {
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
