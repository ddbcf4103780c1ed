package com.obraren.sceneadsdk.kuaishoucore.ads;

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
            case 2:
                return new RewardVideoAdWorker(context, source, config, adListener, params, positionId);
            case 3:
                return new KsFeedLoader(context, source, config, adListener, params, positionId);
            case 4:
                return new KuaishouNativeAd(context, source, config, adListener, params, positionId);
            case 5:
                return new FullScreenVideoAdapter(context, source, config, adListener, params, positionId);
            case 8:
                return new InterstitialAdapter(context, source, config, adListener, params, positionId);
            case 12:
                return new KuaishouDrawAd(context, source, config, adListener, params, positionId);
            default:
                return null;
        }
    }
}
