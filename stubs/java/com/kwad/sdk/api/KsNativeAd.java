package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves.
 * The placeholder self-render ad: the product "Ad", no app, no images. Registering makes the
 * click views report clicks and counts as shown once the container is on screen.
 */
public class KsNativeAd {

    public String getProductName() {
        return "Ad";
    }

    public String getAppName() {
        return null;
    }

    public String getAdDescription() {
        return "";
    }

    public String getAppIconUrl() {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    public String getActionDescription() {
        return "View";
    }

    /** 1 = app download, 2 = landing page. */
    public int getInteractionType() {
        return 2;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        PlaceholderAd.clicks(clickViews, () -> listener.onAdClicked(container, this));
        PlaceholderAd.whenShown(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
