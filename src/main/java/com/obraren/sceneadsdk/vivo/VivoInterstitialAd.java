package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class VivoInterstitialAd extends BaseSplashAdLoader {
    private UnifiedVivoInterstitialAd interstitialAd;

    public VivoInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new UnifiedVivoInterstitialAd(activity, buildAdParams(), new UnifiedVivoInterstitialAdListener(){
            @Override
            public void onAdReady() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (isBiddingType()){
                    double ecpmPrice = parseEcpm((String.valueOf(interstitialAd.getPrice())));
                    setCurADSourceEcpmPrice(ecpmPrice);
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ecpmPrice);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + vivoAdError.getCode() + StringDecoder.decode("")+ vivoAdError.getMsg());
                loadNext();
                loadFailStat(vivoAdError.getCode() + StringDecoder.decode("") + vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
        interstitialAd.loadVideoAd();

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null && activity != null) {
            interstitialAd.showVideoAd(activity);

        }
    }

    private AdParams buildAdParams(){
        AdParams build = new AdParams.Builder(positionId).build();
        return build;
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (interstitialAd != null && adLoader != null) {
            int ecpm = (int) (adLoader.getEcpm() * 100);
            interstitialAd.sendLossNotification(getBiddingStatus(), ecpm);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + getBiddingStatus() + StringDecoder.decode("") + ecpm);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(0);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
        }
    }
}
