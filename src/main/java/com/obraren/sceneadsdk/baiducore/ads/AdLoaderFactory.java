package com.obraren.sceneadsdk.baiducore.ads;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String positionId) {
        int adType = config == null ? -1 : config.getAdType();
        switch (adType) {
            case 1:
                return new BaiduSplashLoader(context, source, config, adListener, params, positionId);
            case 2:
                return new BaiduRewardVideoWorker(context, source, config, adListener, params, positionId);
            case 3:
                return new BaiduInterstitialAd(context, source, config, adListener, params, positionId);
            case 4:
                return new BaiduFeedAd2(context, source, config, adListener, params, positionId);
            case 5:
                return new BaiduFullScreenVideoAd(context, source, config, adListener, params, positionId);
            case 6:
                return new pushEnabled(context, source, config, adListener, params, positionId);
            case 12:
                return new instance(context, source, config, adListener, params, positionId);
            default:
                return null;
        }
    }
}
