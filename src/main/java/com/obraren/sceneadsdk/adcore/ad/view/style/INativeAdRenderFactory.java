package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Lets the host app give its own templates for native ads.
 */
public interface INativeAdRenderFactory {
    /**
     * The style id picks the template; the returned render shows nativeAd inside container.
     */
    INativeAdRender getNativeAdRender(int nativeAdRenderStyleId, Context context, ViewGroup container, NativeAd<?> nativeAd);
}
