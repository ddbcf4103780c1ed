/*
 * Builds the ad loader for one ad position, but only when the ad source reports this module's
 * decoded source type. It then picks the loader class from the position's ad type. createLoader
 * returns null in two cases: when the source type does not match, and when the ad type has no
 * loader here. Callers must therefore treat null as "not handled". Every loader receives the same
 * six arguments, passed on as given.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.ads.FullScreenVideoAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.InterstitialAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsFeedLoader;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouDrawAd;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouNativeAd;
import com.obraren.sceneadsdk.kuaishoucore.ads.RewardVideoAdWorker;
import com.taltavan.tomatoweather.StringDecoder;

public class KuaishouAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                 IAdListener listener, AdWorkerParams adWorkerParams, String tag) {
        // A null adSource is read as an empty source type instead of throwing, so the comparison
        // below decides the outcome.
        String sourceType = (adSource != null) ? adSource.getSourceType() : "";
        // The match ignores case. Any other source type returns null before the position config is
        // looked at.
        if (!sourceType.equalsIgnoreCase(StringDecoder.decode(""))) {
            return null;
        }
        // A null positionConfig becomes -1, which no case matches, so it falls through to the
        // default null.
        int adType = positionConfig == null ? -1 : positionConfig.getAdType();
        // For example, ad type 5 yields a FullScreenVideoAdapter. Types 2, 5 and 12 are the ones
        // KuaishouSource.isVideoAd counts as video.
        switch (adType) {
            case 2:
                return new RewardVideoAdWorker(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 3:
                return new KsFeedLoader(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 4:
                return new KuaishouNativeAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 5:
                return new FullScreenVideoAdapter(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 8:
                return new InterstitialAdapter(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 12:
                return new KuaishouDrawAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            default:
                return null;
        }
    }
}
