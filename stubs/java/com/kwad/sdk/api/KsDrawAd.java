package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. A draw (vertical video) ad: its view (made once) shows the placeholder and plays once shown. */
public class KsDrawAd {
    private AdInteractionListener listener;
    private View drawView;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            FrameLayout frame = new FrameLayout(context);
            PlaceholderAd.addTo(frame, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            PlaceholderAd.whenShown(frame, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            });
            drawView = frame;
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
