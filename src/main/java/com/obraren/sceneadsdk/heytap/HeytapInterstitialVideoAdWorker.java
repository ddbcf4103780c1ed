package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class HeytapInterstitialVideoAdWorker extends BaseBiddingAdLoader {

    private InterstitialVideoAd interstitialAd;

    // Set once showAd() has been called, so later failures count as show failures
    private boolean shown = false;

    public HeytapInterstitialVideoAdWorker(Context context, AdSource sourceConfig, PositionConfigBean.PositionConfigItem sceneConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, sourceConfig, sceneConfig, adListener, adWorkerParams, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        reportBiddingLoss(interstitialAd, adLoader);
    }

    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        reportBiddingWin(interstitialAd, adLoader);
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new InterstitialVideoAd(activity, positionId,new IInterstitialVideoAdListener() {

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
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
            public void onAdReady() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                updateEcpm(interstitialAd.getECPM());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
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
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                if (adListener != null) {
                    if (shown) {
                        // 广告已展示，展示失败
                        if (adListener instanceof IAdListener2) {
                            ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(i, StringDecoder.decode("")));
                        } else if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    } else {
                        loadNext();
                        loadFailStat(i + StringDecoder.decode("") + s);
                    }
                }
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            shown = true;
            interstitialAd.showAd();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
    }
}
