/*
 * Loader for ad type 21 that adds no behaviour of its own: the constructor forwards every argument
 * unchanged to ExpressBannerAd, which does all the loading and display.
 */
package com.obraren.sceneadsdk.adloader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * CSJ ad type 21: a template (express) feed ad in the banner container.
 */
public class AdType21Loader extends ExpressBannerAd {
    public AdType21Loader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
                          IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, listener, params, sceneAdId);
    }
}
