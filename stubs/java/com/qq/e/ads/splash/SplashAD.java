package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.BiddingRecord;
import com.qq.e.comm.util.AdError;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * fetchAdOnly loads the placeholder; showAd puts it into the container and counts down five
 * seconds (a tick each second), then removes it and dismisses the splash.
 */
public class SplashAD extends BiddingRecord {
    private static final long SHOW_MILLIS = 5000;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean dismissed;

    /**
     * fetchDelay is ignored, unlike the SDK, which gives up the fetch after that many
     * milliseconds.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        PlaceholderAd.post(() -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded || container == null) {
            listener.onNoAD(new AdError(4014, "no ad loaded"));
            return;
        }
        loaded = false;
        final View view = PlaceholderAd.addTo(container, listener::onADClicked);
        listener.onADPresent();
        listener.onADExposure();
        tick(container, view, SHOW_MILLIS);
    }

    private void tick(final ViewGroup container, final View view, final long left) {
        if (dismissed) {
            return;
        }
        listener.onADTick(left);
        if (left <= 0) {
            dismissed = true;
            container.removeView(view);
            listener.onADDismissed();
            return;
        }
        PlaceholderAd.postDelayed(() -> tick(container, view, left - 1000), 1000);
    }
}
