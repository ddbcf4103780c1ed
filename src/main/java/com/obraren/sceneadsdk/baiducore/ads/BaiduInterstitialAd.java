package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class BaiduInterstitialAd extends BaiduAdLoaderBase {

    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAd(Context context, AdSource sourceConfig, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String posId) {
        super(context, sourceConfig, positionConfig, adListener, adWorkerParams, posId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        super.biddingECPMLoss(winLoader);
        if (interstitialAd != null) {
            String winEcpm = getEcpmStatus();
            interstitialAd.biddingFail(winEcpm);
        }
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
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

            @Override
            public void onAdFailed(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(code, message);

                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int errCode, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(errCode, msg);

                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(-100, "video download failed");

                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // the ad counts as loaded only once its video is downloaded
                if (isBidding()) {
                    double ecpm = parseEcpm(interstitialAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }
        });

        interstitialAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }
}
