package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.ads.AdLoaderFactory;
import com.taltavan.tomatoweather.StringDecoder;

public class KuaishouAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                 IAdListener listener, AdWorkerParams adWorkerParams, String tag) {
        String sourceType = (adSource != null) ? adSource.getSourceType() : "";
        if (!sourceType.equalsIgnoreCase(StringDecoder.decode(""))) {
            return null;
        }
        return AdLoaderFactory.createLoader(context, adSource, positionConfig, listener, adWorkerParams, tag);
    }
}
