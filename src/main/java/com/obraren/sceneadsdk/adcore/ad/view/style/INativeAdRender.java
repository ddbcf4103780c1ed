/*
 * Contract of a native ad template: callers hand it the ad and display options through the
 * setters, then bind content and clicks to the views its getters return, which a template may
 * return as null when its layout has no such view.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * A template that shows a native ad.
 */
public interface INativeAdRender {
    void setNativeDate(NativeAd<?> nativeAd);

    void setWrapHeight(boolean wrapHeight);

    void setEnableDownloadGuide(boolean enable);

    void setDisplayMarquee(boolean displayMarquee);

    /**
     * A layout resource id; NativeAdStyle29 returns the layout whose ids its getters search for.
     */
    int getAdContainerLayout();

    <T extends ViewGroup> T getAdContainer();

    /**
     * The view that receives ad clicks; NativeAdStyle29 returns its whole container.
     */
    View getClickView();

    TextView getAdTitleTV();

    TextView getDesTV();

    ImageView getIconIV();

    ImageView getBannerIV();

    ViewGroup getBannerContainer();

    ImageView getAdTagIV();

    View getCloseBtn();

    TextView getBtnTV();

    Context getContext();
}
