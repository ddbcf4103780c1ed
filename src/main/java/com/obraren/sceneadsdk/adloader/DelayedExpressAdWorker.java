package com.obraren.sceneadsdk.adloader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 穿山甲sdk的Banner<p>高度为 <b>45</b></p>
 */
public class DelayedExpressAdWorker extends ExpressBannerAdWorker {

    public DelayedExpressAdWorker(Context application, AdSource bean, PositionConfigBean.PositionConfigItem configItem
            , IAdListener adListener, AdWorkerParams params, String className) {
        super(application, bean, configItem, adListener, params, className);

        this.expressViewHeight = 45;
    }
}
