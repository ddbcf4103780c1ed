package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves.
 * A template feed ad: its view (made once) shows the placeholder, counts as shown once on
 * screen, reports taps as clicks, and a long press as "not interested".
 */
public class KsFeedAd {
    private AdInteractionListener listener;
    private View feedView;
    public boolean videoSoundEnable = true;

    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            FrameLayout frame = new FrameLayout(context);
            View ad = PlaceholderAd.addTo(frame, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            ad.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
                return true;
            });
            PlaceholderAd.whenShown(frame, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            feedView = frame;
        }
        return feedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
