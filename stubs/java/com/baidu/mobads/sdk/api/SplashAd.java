package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Baidu Mobads union SDK, which no registry serves.
 * load fetches the placeholder; show puts it into the container for five seconds, then removes
 * it and dismisses the splash.
 */
public class SplashAd extends BiddingRecord {
    private final SplashInteractionListener listener;
    private boolean loaded;
    private View shownView;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(final ViewGroup container) {
        if (!loaded || container == null) {
            listener.onAdFailed("no ad loaded");
            return;
        }
        loaded = false;
        final View view = PlaceholderAd.addTo(container, listener::onAdClick);
        shownView = view;
        listener.onAdPresent();
        PlaceholderAd.postDelayed(() -> {
            if (shownView == view) {
                shownView = null;
                container.removeView(view);
                listener.onAdDismissed();
            }
        }, 5000);
    }

    public void destroy() {
        shownView = null;
    }
}
