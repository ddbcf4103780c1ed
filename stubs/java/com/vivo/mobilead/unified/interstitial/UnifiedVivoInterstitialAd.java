package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingRecord;
import com.vivo.mobilead.unified.base.VivoAdError;

import adstub.PlaceholderAd;

/** Stand-in for the vivo ad SDK, which no registry serves. Shows the placeholder video over the activity until it is closed. */
public class UnifiedVivoInterstitialAd extends BiddingRecord {
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params.positionId);
        this.listener = listener;
    }

    public void loadVideoAd() {
        PlaceholderAd.load(adId, () -> {
            ready = true;
            listener.onAdReady();
        }, () -> listener.onAdFailed(new VivoAdError(-1, "no fill")));
    }

    public void showVideoAd(Activity activity) {
        if (ready && PlaceholderAd.showFullScreen(activity, listener::onAdClick, listener::onAdClose)) {
            ready = false;
            listener.onAdShow();
        } else {
            listener.onAdFailed(new VivoAdError(402, "no ad to show"));
        }
    }
}
