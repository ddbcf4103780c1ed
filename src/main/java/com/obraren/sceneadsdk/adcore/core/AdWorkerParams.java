/*
 * Per-request display options held by AdWorker. Fields that are not set keep the Java defaults of
 * null, false or 0.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;

/**
 * How the host wants an ad shown: the container for banner/feed/splash ads, its own native
 * templates, and the look of video ads.
 */
public class AdWorkerParams {
    /**
     * The host's container for banner, feed or splash views; AdWorker.close empties it with
     * removeAllViews.
     */
    private ViewGroup bannerContainer;
    /**
     * Optional host factory of native templates, asked for each style id; null means no custom
     * templates.
     */
    private INativeAdRenderFactory cusStyleRenderFactory;
    private String videoTips;
    private boolean shouldShowTTSplashAnim;
    /**
     * Button colours for draw video ads, in the form VideoDrawStyle.setBtnBackgroundColors takes:
     * one colour gives a flat fill, two or more give a gradient.
     */
    private int[] drawVideoBtnColors;
    private int drawVideoBtnTextColor;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public INativeAdRenderFactory getCusStyleRenderFactory() {
        return cusStyleRenderFactory;
    }

    public void setCusStyleRenderFactory(INativeAdRenderFactory cusStyleRenderFactory) {
        this.cusStyleRenderFactory = cusStyleRenderFactory;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }
}
