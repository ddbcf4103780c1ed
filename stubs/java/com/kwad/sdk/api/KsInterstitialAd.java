package com.kwad.sdk.api;

import android.app.Activity;

import adstub.PlaceholderAd;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. Shows the placeholder over the activity until it is closed. */
public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        boolean shown = PlaceholderAd.showFullScreen(activity, listener::onAdClicked, () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
        if (shown) {
            listener.onAdShow();
        } else {
            listener.onVideoPlayError(1, 0);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
