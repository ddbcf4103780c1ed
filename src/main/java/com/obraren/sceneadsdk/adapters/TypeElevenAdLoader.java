/*
 * Reuses the GDT interstitial adapter unchanged for ad type 11. The constructor only passes every
 * argument to GdtInterstitialAdapter, so all loading and display behavior comes from the parent.
 */
package com.obraren.sceneadsdk.adapters;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 广点通插屏（广告类型11，与类型9同为插屏）
 */
public class TypeElevenAdLoader extends GdtInterstitialAdapter {

    public TypeElevenAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }
}
