/*
 * Picks the loader for a position by matching the ad source's type string and the position's
 * numeric ad type, returning null when nothing matches. Only one source type is handled, and
 * within it the type numbers 3, 22, 23 and 6 to 13 each map to their own loader class.
 */
package com.obraren.sceneadsdk.adapters;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * Picks the ad loader for the source type and the ad type of the position.
 */
public class NativeAdLoaderFactory {

    public static AdLoader createAdLoader(Context context,
                                          AdSource adSource,
                                          PositionConfigBean.PositionConfigItem positionConfigItem,
                                          IAdListener listener,
                                          AdWorkerParams adWorkerParams,
                                          String sltId) {
        // A null source becomes an empty type and a null config item becomes -1, so neither
        // matches a branch and the method falls through to null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // This is the same encoded constant that GdtNativeAd reports from getSourceType.
        if (sourceType.equals(StringDecoder.decode("dnJh"))) {
            // For example, a position with ad type 23 gets a UnifiedNativeAdLoader, while type 9
            // gets a GdtInterstitialAdapter.
            if (adType == 3) {
                return new SplashAdapter(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 22) {
                return new RewardVideoAdapter(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 23) {
                return new UnifiedNativeAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 6) {
                return new GdtBannerAd(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 7) {
                return new RewardVideoAd2(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 8) {
                return new TencentSplashAd(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 9) {
                return new GdtInterstitialAdapter(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 10) {
                return new TencentBannerAdapter(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 11) {
                return new TypeElevenAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 12) {
                return new GdtInterstitialAdapter2(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            } else if (adType == 13) {
                return new GdtRewardVideoWorker(context, adSource, positionConfigItem, listener, adWorkerParams, sltId);
            }
        }

        // Reached for any other source type, or for an ad type outside the listed numbers, so
        // callers must handle a null loader.
        return null;
    }
}
