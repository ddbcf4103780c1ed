package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.taltavan.tomatoweather.StringDecoder;

@Deprecated
public class NativeViewAdLoader extends AdLoader {

    public NativeViewAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, config, adListener, adWorkerParams, positionId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // 直接按失败处理
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }
}
