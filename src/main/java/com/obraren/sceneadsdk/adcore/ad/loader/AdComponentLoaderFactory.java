/*
 * Picks a loader for a config item by asking each platform generator in turn. It also maps a
 * platform name to a new AdSource instance. Both methods return null when no platform matches.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.BaiduAdLoaderGenerator;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouAdLoaderGenerator;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.obraren.sceneadsdk.oppocore.OPPOAdLoaderGenerator;
import com.obraren.sceneadsdk.oppocore.OPPOSource;
import com.obraren.sceneadsdk.vivocore.VIVOAdLoaderGenerator;
import com.obraren.sceneadsdk.vivocore.VIVOSource;

/**
 * The platform components (OPPO, vivo, Baidu, Kuaishou): their ad sources and loader generators; GDT's source too
 * (its loaders come from PlatformLoaderFactory).
 */
public class AdComponentLoaderFactory {
    /**
     * Order matters here: the first generator that returns a non-null loader wins. An item that
     * more than one generator accepts goes to the earlier one.
     */
    private static final IAdComponentLoaderGenerator[] GENERATORS = {
            new OPPOAdLoaderGenerator(), new VIVOAdLoaderGenerator(), new BaiduAdLoaderGenerator(),
            new KuaishouAdLoaderGenerator()};

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        // A generator returns null for items it does not handle. If all four decline, the caller
        // gets null.
        for (IAdComponentLoaderGenerator generator : GENERATORS) {
            AdLoader loader = generator.createLoader(context, adSource, item, listener, params, position);
            if (loader != null) {
                return loader;
            }
        }
        return null;
    }

    /** The component source of that platform name, or null. */
    public static AdSource tryCreateAdSource(String sourceName) {
        // New source objects are built on every call. The GDT source is matched here even though
        // no generator in GENERATORS builds GDT loaders.
        AdSource[] sources = {new OPPOSource(), new VIVOSource(), new GDTSource(), new BaiduSource(),
                new KuaishouSource()};
        for (AdSource source : sources) {
            // The comparison ignores case. A source whose type is null is skipped. A null
            // sourceName never matches, since equalsIgnoreCase returns false for null.
            if (source.getSourceType() != null && source.getSourceType().equalsIgnoreCase(sourceName)) {
                return source;
            }
        }
        return null;
    }
}
