package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstub.PlaceholderAd;

/** Stand-in for the Baidu Mobads union SDK, which no registry serves. load fetches the placeholder; show displays it over the activity until it is closed. */
public class ExpressInterstitialAd extends BiddingRecord {
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onADLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        if (PlaceholderAd.showFullScreen(activity, listener::onAdClick, listener::onAdClose)) {
            listener.onADExposed();
        } else {
            listener.onADExposureFailed();
        }
    }
}
