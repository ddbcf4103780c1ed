package com.obraren.sceneadsdk.vivo;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.taltavan.tomatoweather.StringDecoder;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String positionId) {
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = config == null ? -1 : config.getAdType();
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Picks the loader by the position's ad type
            if (adType == 8) {
                return new VivoInterstitialAd(context, source, config, adListener, params, positionId);
            } else if (adType == 12) {
                return new AdLoaderType12(context, source, config, adListener, params, positionId);
            } else if (adType == 1) {
                return new VivoSplashAdLoader(context, source, config, adListener, params, positionId);
            } else if (adType == 2) {
                return new VivoRewardVideoAd(context, source, config, adListener, params, positionId);
            } else if (adType == 3) {
                return new AdLoaderType3(context, source, config, adListener, params, positionId);
            } else if (adType == 4) {
                return new AdLoaderType4(context, source, config, adListener, params, positionId);
            }
        }
        return null;
    }
}
