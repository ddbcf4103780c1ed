package com.kwad.sdk.api;

import android.app.Activity;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves.
 * Shows the placeholder video full screen; closing it counts as watching to the end: the play
 * ends, the reward is verified, the page is dismissed.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = PlaceholderAd.showFullScreen(activity, listener::onAdClicked, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
        if (shown) {
            listener.onVideoPlayStart();
        } else {
            listener.onVideoPlayError(1, 0);
        }
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
