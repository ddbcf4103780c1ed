package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

public class AdLoaderType12 extends AdLoaderType4 {

    public AdLoaderType12(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adResource, positionItem, adListener, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }
}
