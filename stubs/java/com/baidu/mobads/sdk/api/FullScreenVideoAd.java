package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Baidu Mobads union SDK, which no registry serves.
 * load fetches the placeholder video; show displays it full screen over the top activity, and
 * closing it completes the play and closes the ad.
 */
public class FullScreenVideoAd extends BiddingRecord {
    private final Context context;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.listener = listener;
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
            listener.onAdClose(1f);
        });
        if (shown) {
            listener.onAdShow();
        } else {
            listener.onAdFailed("no activity to show on");
        }
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
