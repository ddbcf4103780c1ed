package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import adstub.PlaceholderAd;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. The banner's view holds the placeholder; it counts as shown once on screen. */
public class BannerAd extends BiddingRecord {
    private final Activity activity;
    private IBannerAdListener listener;
    private FrameLayout adView;

    public BannerAd(Activity activity, String posId) {
        super(posId);
        this.activity = activity;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adId, () -> {
            if (activity == null) {
                listener.onAdFailed(-1, "no activity");
                return;
            }
            adView = new FrameLayout(activity);
            PlaceholderAd.addTo(adView, listener::onAdClick);
            PlaceholderAd.whenShown(adView, listener::onAdShow);
            listener.onAdReady();
        }, () -> listener.onAdFailed(-1, "no fill"));
    }

    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        adView = null;
    }
}
