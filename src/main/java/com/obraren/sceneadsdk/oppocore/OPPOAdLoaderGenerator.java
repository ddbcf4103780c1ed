package com.obraren.sceneadsdk.oppocore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.heytap.AdLoaderFactory;
import com.taltavan.tomatoweather.StringDecoder;

public class OPPOAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                 IAdListener listener, AdWorkerParams adWorkerParams, String tag) {

        String sourceType = (adSource != null) ? adSource.getSourceType() : "";
        int adType = (positionConfig != null) ? positionConfig.getAdType() : -1;
        String logTag = StringDecoder.decode("") + tag + StringDecoder.decode("");

        LogUtils.logi(logTag, StringDecoder.decode("") + sourceType + StringDecoder.decode("") + adType);

        if (!sourceType.equalsIgnoreCase(StringDecoder.decode(""))) {
            LogUtils.loge(logTag, StringDecoder.decode("") + sourceType + StringDecoder.decode(""));
            return null;
        }

        //返回加载器实例
        AdLoader loader = AdLoaderFactory.createLoader(context, adSource, positionConfig, listener, adWorkerParams, tag);
        if (loader != null) {
            LogUtils.logi(logTag, StringDecoder.decode("") + loader.getClass().getSimpleName());
        } else {
            LogUtils.logw(logTag, StringDecoder.decode("") + adType
                    + StringDecoder.decode(""));
        }
        return loader;
    }

}
