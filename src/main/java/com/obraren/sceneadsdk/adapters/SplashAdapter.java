package com.obraren.sceneadsdk.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.SplashStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

public class SplashAdapter extends UnifiedNativeAdLoader {

    private SplashStyle splashStyle;

    public SplashAdapter(Context ctx, AdSource sdkSupplier, PositionConfigBean.PositionConfigItem requestPositionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestType) {
        super(ctx, sdkSupplier, requestPositionConfigItem, adListener, adWorkerParams, requestType);
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        ViewGroup splashParent = params == null ? null : params.getBannerContainer();
        if (splashParent == null) {
            return super.wrapperRender(render);
        }
        SplashStyle splashStyle = new SplashStyle(application, splashParent);
        if(this.splashStyle != null){
            this.splashStyle.destroy();
        }
        this.splashStyle = splashStyle;
        return splashStyle;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashStyle != null) {
            splashStyle.destroy();
            splashStyle = null;
        }
    }
}
