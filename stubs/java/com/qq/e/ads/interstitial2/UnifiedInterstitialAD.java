package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.BiddingRecord;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * Loads the placeholder ad at once; show displays it over the activity (half-screen and
 * full-screen alike), a tap counts as a click, closing it ends the ad and the video with it.
 */
public class UnifiedInterstitialAD extends BiddingRecord {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private boolean loaded;
    private boolean video;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    /**
     * This stub ignores posId, extra and token, while the GDT SDK requests its ad by posId.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    /**
     * In this stub every load succeeds after a post, with the same placeholder. The GDT SDK
     * fetches the ad over the network and can report onNoAD instead.
     */
    private void load(boolean fullScreen) {
        video = fullScreen;
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            if (video) {
                listener.onVideoCached();
            }
        });
    }

    public void show(Activity showOn) {
        display(showOn);
    }

    public void showFullScreenAD(Activity showOn) {
        display(showOn);
    }

    private void display(Activity showOn) {
        if (!loaded || destroyed) {
            listener.onNoAD(new AdError(4014, "no ad loaded"));
            return;
        }
        loaded = false;
        boolean shown = PlaceholderAd.showFullScreen(showOn != null ? showOn : activity,
                listener::onADClicked, () -> {
                    if (video && mediaListener != null) {
                        mediaListener.onVideoComplete();
                        mediaListener.onVideoPageClose();
                    }
                    listener.onADClosed();
                });
        if (!shown) {
            listener.onNoAD(new AdError(4015, "no activity to show on"));
            return;
        }
        listener.onADOpened();
        listener.onADExposure();
        if (video && mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoReady(0);
            mediaListener.onVideoStart();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
