package com.kwad.sdk.api;

import android.app.Activity;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves.
 * Shows the placeholder video full screen; closing it ends the play and dismisses the page. The
 * placeholder carries no price, so getECPM is 0.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return 0;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = PlaceholderAd.showFullScreen(activity, listener::onAdClicked, () -> {
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
        if (shown) {
            listener.onVideoPlayStart();
        } else {
            listener.onVideoPlayError(1, 0);
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
