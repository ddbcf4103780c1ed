package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * Puts the view a platform renders itself (video, template) into the banner area of a template.
 */
public class AdvancedBannerRender {
    private final ViewGroup container;

    public AdvancedBannerRender(ViewGroup container) {
        this.container = container;
    }

    /** @return whether the ad had its own view to show. */
    public boolean render(NativeAd<?> nativeAd) {
        View advancedView = nativeAd == null ? null : nativeAd.getAdvancedView();
        if (container == null || advancedView == null) {
            // Returning false leaves the container untouched, so the caller can fall back to an
            // image.
            return false;
        }
        // The view must first leave any earlier parent; adding a view that still has one throws
        // IllegalStateException.
        ViewUtils.removeParent(advancedView);
        // Clears the container so only this ad's view remains.
        container.removeAllViews();
        container.addView(advancedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        return true;
    }
}
