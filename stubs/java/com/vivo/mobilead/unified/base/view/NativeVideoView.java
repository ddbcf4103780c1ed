package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import adstub.PlaceholderAd;

/** Stand-in for the vivo ad SDK, which no registry serves. The view a native video plays in: it shows the placeholder; start and pause report to the listener. */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        addView(PlaceholderAd.view(context));
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void start() {
        if (mediaListener != null) {
            if (!started) {
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        }
        started = true;
    }

    public void pause() {
        if (started && mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }
}
