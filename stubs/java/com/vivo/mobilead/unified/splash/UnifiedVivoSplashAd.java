package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingRecord;
import com.vivo.mobilead.unified.base.VivoAdError;

import adstub.PlaceholderAd;

/**
 * Stand-in for the vivo ad SDK, which no registry serves.
 * The splash view holds the placeholder; once on screen it shows for five seconds and then
 * times out. A tap is a click, a long press skips it.
 */
public class UnifiedVivoSplashAd extends BiddingRecord {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private boolean over;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(params.positionId);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            if (activity == null) {
                listener.onAdFailed(new VivoAdError(402, "no activity"));
                return;
            }
            FrameLayout view = new FrameLayout(activity);
            PlaceholderAd.addTo(view, listener::onAdClick).setOnLongClickListener(v -> {
                finish(true);
                return true;
            });
            PlaceholderAd.whenShown(view, () -> {
                listener.onAdShow();
                PlaceholderAd.postDelayed(() -> finish(false), 5000);
            });
            listener.onAdReady(view);
        }, () -> listener.onAdFailed(new VivoAdError(-1, "no fill")));
    }

    private void finish(boolean skipped) {
        if (over) {
            return;
        }
        over = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
