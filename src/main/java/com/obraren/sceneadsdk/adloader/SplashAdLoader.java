package com.obraren.sceneadsdk.adloader;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.SplashStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * 开屏广告
 *
 */

public class SplashAdLoader extends FeedAd {

    private SplashStyle splashStyle;

    public SplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, configItem, listener, adWorkerParams, adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashStyle != null){
            splashStyle.destroy();
            splashStyle = null;
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        //对开屏广告需要特殊处理
        ViewGroup bannerContainer = params == null ? null : params.getBannerContainer();
        if(bannerContainer == null){
            return super.wrapperRender(render);
        }

        //直接创建splashStyle并且将bannerContainer作为viewGroup传入splashStyle
        SplashStyle style = new SplashStyle(application,bannerContainer);
        //如果之前加载过开屏广告，需要将之前创建的splashStyle销毁掉
        if(splashStyle != null){
            splashStyle.destroy();
        }
        splashStyle = style;
        return style;
    }
}
