package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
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

public class HeytapInterstitialAdWorker extends BaseBiddingAdLoader {

    /**
     * 插屏广告
     */
    private InterstitialAd interstitialAd;
    private boolean showRequested = false;

    public HeytapInterstitialAdWorker(Context context,
                                      AdSource adSource,
                                      PositionConfigBean.PositionConfigItem positionConfigItem,
                                      IAdListener adListener,
                                      AdWorkerParams params,
                                      String code) {
        super(context, adSource, positionConfigItem, adListener, params, code);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void biddingECPMLoss(final AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        reportBiddingLoss(interstitialAd, adLoader);
    }

    @Override
    protected void biddingECPMWin(final AdLoader adLoader) {
        super.biddingECPMWin(adLoader);

        reportBiddingWin(interstitialAd, adLoader);
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new InterstitialAd(activity, positionId);
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                updateEcpm(interstitialAd.getECPM());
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
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                if (adListener != null) {
                    if (showRequested) {
                        if (adListener instanceof IAdListener2) {
                            ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, StringDecoder.decode("")));
                        } else if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    } else {
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }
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
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            if (this.activity != activity) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener instanceof IAdListener2) {
                    ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(509, StringDecoder.decode("")));
                } else if (adListener != null) {
                    adListener.onAdShowFailed();
                }
                return;
            }
            showRequested = true;
            interstitialAd.showAd();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
    }
}
