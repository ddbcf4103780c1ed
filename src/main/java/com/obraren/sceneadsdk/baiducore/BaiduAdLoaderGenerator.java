/*
 * Factory that turns an ad source and a position config into a concrete loader. A source whose
 * type does not match the decoded constant yields null, and so does an ad type with no case.
 * Callers therefore get null rather than an exception for anything this factory does not serve.
 * The ad type number picks the loader class: splash, reward video, interstitial, feed, full-screen
 * video, feed video or native interaction.
 */
package com.obraren.sceneadsdk.baiducore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedAd2;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedVideoAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduInterstitialAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduNativeInteractionAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduRewardVideoWorker;
import com.obraren.sceneadsdk.baiducore.ads.BaiduSplashLoader;
import com.taltavan.tomatoweather.StringDecoder;

public class BaiduAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                 IAdListener listener, AdWorkerParams adWorkerParams, String tag) {
        // A null source maps to an empty type, so the equalsIgnoreCase call below does not throw
        // on it.
        String sourceType = (adSource != null) ? adSource.getSourceType() : "";
        if (!sourceType.equalsIgnoreCase(StringDecoder.decode(""))) {
            return null;
        }
        // A missing position config becomes -1, which no case matches, so it falls to default and
        // returns null.
        int adType = positionConfig == null ? -1 : positionConfig.getAdType();
        // Types 7 to 11, and any other number not listed, have no loader here.
        switch (adType) {
            case 1:
                return new BaiduSplashLoader(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 2:
                return new BaiduRewardVideoWorker(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 3:
                return new BaiduInterstitialAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 4:
                return new BaiduFeedAd2(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 5:
                return new BaiduFullScreenVideoAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 6:
                return new BaiduFeedVideoAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            case 12:
                return new BaiduNativeInteractionAd(context, adSource, positionConfig, listener, adWorkerParams, tag);
            default:
                return null;
        }
    }
}
