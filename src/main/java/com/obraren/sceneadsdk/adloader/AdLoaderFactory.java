package com.obraren.sceneadsdk.adloader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 根据广告源类型和广告类型创建对应的广告加载器
 */
public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
                                        IAdListener callbackListener, AdWorkerParams adWorkerParams, String adAppId) {
        String adSourceType = adSource != null ? adSource.getSourceType() : "";
        int adRequestType = configItem != null ? configItem.getAdType() : -1;
        if (adSourceType.equals(StringDecoder.decode("cmV/"))) {
            switch (adRequestType) {
                case 1:
                    return new RewardVideoAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 2:
                    return new PangleRewardVideoAd(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 4:
                    return new FeedAd(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 5:
                    return new FullScreenVideoAdWorker(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 6:
                    return new PangleNativeAd(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 7:
                    return new SplashAd2(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 8:
                    return new NativeAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 12:
                    return new DrawVideoAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 15:
                    return new VideoAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 16:
                    return new ExpressBannerAd(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 17:
                    return new ExpressBannerAdWorker(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 20:
                    return new NativeFeedAdWorker(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 21:
                    return new AdType21Loader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 22:
                    return new SplashAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 23:
                    return new DelayedExpressAdWorker(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 25:
                    return new FullScreenVideoAd2(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 26:
                    return new PangleFullScreenVideoAd(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                case 27:
                    return new PopupAdLoader(context, adSource, configItem, callbackListener, adWorkerParams, adAppId);
                default:
                    break;
            }
        }
        return null;
    }
}
