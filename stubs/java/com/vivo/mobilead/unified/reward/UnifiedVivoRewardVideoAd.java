package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingRecord;
import com.vivo.mobilead.unified.base.VivoAdError;

import adstub.PlaceholderAd;

/**
 * Stand-in for the vivo ad SDK, which no registry serves.
 * Shows the placeholder video full screen; closing it counts as watching to the end: the reward
 * is verified, then the ad closes.
 */
public class UnifiedVivoRewardVideoAd extends BiddingRecord {
    private final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params.positionId);
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            ready = true;
            listener.onAdReady();
        }, () -> listener.onAdFailed(new VivoAdError(-1, "no fill")));
    }

    public void showAd(Activity activity) {
        if (ready && PlaceholderAd.showFullScreen(activity, listener::onAdClick, () -> {
            listener.onRewardVerify();
            listener.onAdClose();
        })) {
            ready = false;
            listener.onAdShow();
        } else {
            listener.onAdFailed(new VivoAdError(402, "no ad to show"));
        }
    }
}
