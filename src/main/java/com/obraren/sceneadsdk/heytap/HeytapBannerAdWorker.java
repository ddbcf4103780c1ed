package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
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

public class HeytapBannerAdWorker extends BaseBiddingAdLoader {

    /**
     * banner广告
     */
    private BannerAd bannerAd;
    private boolean showRequested = false;
    private View adView;

    public HeytapBannerAdWorker(Context context,
                                AdSource adSource,
                                PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener,
                                AdWorkerParams params,
                                String code) {
        super(context, adSource, positionConfigItem, adListener, params, code);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void biddingECPMLoss(final AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        reportBiddingLoss(bannerAd, adLoader);
    }

    @Override
    protected void biddingECPMWin(final AdLoader adLoader) {
        super.biddingECPMWin(adLoader);

        reportBiddingWin(bannerAd, adLoader);
    }

    @Override
    protected void loadAfterInit() {
        bannerAd = new BannerAd(activity, positionId);
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                adView = bannerAd.getAdView();
                if (adView == null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdFailed(StringDecoder.decode(""));
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    updateEcpm(bannerAd.getECPM());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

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
        bannerAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        if (adView != null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(adView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
    }
}
