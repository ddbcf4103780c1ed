package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import adstub.PlaceholderAd;

/** Stand-in for the vivo ad SDK, which no registry serves. The banner view holds the placeholder; it counts as shown once on screen. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final String adId;
    private final UnifiedVivoBannerAdListener listener;
    private FrameLayout adView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        // Only the position id is kept; the refresh interval is ignored, so the banner never
        // reloads itself as the SDK's does.
        this.adId = params.positionId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            if (activity == null) {
                listener.onAdFailed(new VivoAdError(402, "no activity"));
                return;
            }
            adView = new FrameLayout(activity);
            PlaceholderAd.addTo(adView, listener::onAdClick);
            PlaceholderAd.whenShown(adView, listener::onAdShow);
            listener.onAdReady(adView);
        }, () -> listener.onAdFailed(new VivoAdError(-1, "no fill")));
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
