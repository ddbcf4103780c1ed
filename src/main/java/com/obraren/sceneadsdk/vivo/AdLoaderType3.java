package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class AdLoaderType3 extends BaseSplashAdLoader {

    private View adView;

    private UnifiedVivoBannerAd bannerAd;

    public AdLoaderType3(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adResource, positionItem, adListener, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void doShow(Activity activity) {
        if (adView != null && params != null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(adView);
        }
    }

    @Override
    protected void loadAfterInit() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = new UnifiedVivoBannerAd(activity, buildAdParams(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(@NonNull View view) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                adView = view;

                // 广告布局加载完成。
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError adError) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getCode() + StringDecoder.decode("") + adError.getMsg());
                loadNext();
                loadFailStat(adError.getCode() + StringDecoder.decode("") + adError.getMsg());
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });

        bannerAd.loadAd();
    }

    private AdParams buildAdParams() {
        AdParams.Builder builder = new AdParams.Builder(positionId);
        // 设置广告轮播时间
        builder.setRefreshIntervalSeconds(30);
        return builder.build();
    }


    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

}
