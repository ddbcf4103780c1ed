package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class VivoSplashAdLoader extends BaseSplashAdLoader {

    private UnifiedVivoSplashAd splashAd;
    private View adView;

    public VivoSplashAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(context, source, positionConfigItem, adListener, params, positionId);
    }

    private AdParams buildAdParams() {
        AdParams.Builder builder = new AdParams.Builder(positionId);
        builder.setFetchTimeout(5000);
        builder.setWxAppid(AdCoreContext.getParams().getWxAppId());
        return builder.build();
    }

    @Override
    protected void biddingECPMLoss(AdLoader winnerAd) {
        super.biddingECPMLoss(winnerAd);
        //竞价失败，上报竞败信息
        if (splashAd != null && winnerAd != null) {
            int ecpm = (int) (winnerAd.getEcpm() * 100);//竞败时，最大出价
            splashAd.sendLossNotification(getBiddingStatus(), ecpm);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + getBiddingStatus() + StringDecoder.decode("") + ecpm);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader winnerAd) {
        super.biddingECPMWin(winnerAd);
        //竞价成功，上报竞胜信息
        if (splashAd != null) {
            splashAd.sendWinNotification(0);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (adView != null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(adView);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAfterInit() {
        splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(@NonNull View view) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                adView = view;
                if (isBiddingType()) {
                    double eCPM = parseEcpm(String.valueOf(splashAd.getPrice()));
                    setCurADSourceEcpmPrice(eCPM);
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + eCPM);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + vivoAdError.getCode() + StringDecoder.decode("") + vivoAdError.getMsg());
                loadNext();
                loadFailStat(vivoAdError.getCode() + StringDecoder.decode("") + vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        }, buildAdParams());
        splashAd.loadAd();
    }
}
