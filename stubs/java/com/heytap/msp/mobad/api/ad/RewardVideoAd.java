package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import adstub.PlaceholderAd;

/**
 * Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves.
 * Shows the placeholder video full screen over the top activity; closing it counts as watching
 * to the end: the play completes, the reward is granted, the video closes.
 */
public class RewardVideoAd extends BiddingRecord {
    private final Context context;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            ready = true;
            listener.onAdSuccess();
        }, () -> listener.onAdFailed(-1, "no fill"));
    }

    public void showAd() {
        if (!ready) {
            listener.onVideoPlayError("no ad loaded");
            return;
        }
        ready = false;
        boolean shown = PlaceholderAd.showFullScreen(PlaceholderAd.activityOf(context), () -> listener.onAdClick(0), () -> {
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0);
        });
        if (shown) {
            listener.onVideoPlayStart();
        } else {
            listener.onVideoPlayError("no activity to show on");
        }
    }

    public void destroyAd() {
        ready = false;
    }
}
