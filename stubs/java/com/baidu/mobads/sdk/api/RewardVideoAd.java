package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Baidu Mobads union SDK, which no registry serves.
 * load fetches the placeholder video; show displays it full screen over the top activity.
 * Closing it counts as watching to the end: the play completes, the reward is verified, the ad
 * closes.
 */
public class RewardVideoAd extends BiddingRecord {
    private final Context context;
    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        boolean shown = PlaceholderAd.showFullScreen(PlaceholderAd.activityOf(context), listener::onAdClick, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
        if (shown) {
            listener.onAdShow();
        } else {
            listener.onAdFailed("no activity to show on");
        }
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
