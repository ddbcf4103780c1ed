package com.obraren.sceneadsdk.vivocore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.vivo.AdLoaderFactory;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * description: 创建广告位加载器
 */
public class VIVOAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String tag) {
        String source = adSource == null ? "" : adSource.getSourceType();
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();
        String TAG = StringDecoder.decode("") + tag + StringDecoder.decode("");
        LogUtils.logi(TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + adType);
        if (! source.equalsIgnoreCase(StringDecoder.decode(""))) {
            LogUtils.loge(TAG, StringDecoder.decode("") + source + StringDecoder.decode(""));
            return null;
        }
        AdLoader loader = AdLoaderFactory.createLoader(context, adSource, positionConfigItem, listener, adWorkerParams, tag);
        if (loader != null) {
            LogUtils.logi(TAG, StringDecoder.decode("") + loader.getClass().getSimpleName());
        } else {
            LogUtils.logw(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }
        return loader;
    }
}
