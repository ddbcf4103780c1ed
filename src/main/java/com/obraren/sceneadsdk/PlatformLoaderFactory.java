/*
 * Picks a loader for an ad source by asking two factories in turn. It returns the first non-null
 * result, or null when neither factory handles the source.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adapters.NativeAdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Loaders of the platforms built into the SDK (CSJ, GDT); each factory checks the source type.
 */
public class PlatformLoaderFactory {
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        AdLoader loader = com.obraren.sceneadsdk.adloader.AdLoaderFactory.createLoader(context, adSource, item, listener, params, position);
        // A null from the adloader factory means it does not handle this source, so the native
        // adapter factory gets the same arguments as a fallback.
        if (loader == null) {
            loader = NativeAdLoaderFactory.createAdLoader(context, adSource, item, listener, params, position);
        }
        return loader;
    }
}
