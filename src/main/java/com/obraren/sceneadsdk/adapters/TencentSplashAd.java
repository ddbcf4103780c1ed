package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

public class TencentSplashAd extends RewardVideoLoader {
    private SplashAD splashAd;
    private boolean videoFinishNotified;
    private boolean adLoaded;

    public TencentSplashAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, AdWorkerParams adWorkerParams, String s2sToken) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, s2sToken);
    }

    private void showSplashAd(Activity activity) {
        boolean flag = params != null && params.getBannerContainer() != null;
        boolean isActivityAlive = (activity != null && !activity.isFinishing());
        boolean isCanShow = flag && params.getBannerContainer().isAttachedToWindow() && isActivityAlive;

        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + isCanShow);

        if (isCanShow) {
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StringDecoder.decode(""));
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(StringDecoder.decode(""));
        }
    }

    // Walks the SDK's private fields to reach the advertiser JSON
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object adBase = ReflectionUtils.getFieldValue(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adData = ReflectionUtils.getFieldValue(adBase, adBase.getClass(), StringDecoder.decode(""));

        Object f = ReflectionUtils.getFieldValue(adData, adData.getClass(), StringDecoder.decode(""));
        Object businessContextD = ReflectionUtils.getFieldValue(f, f.getClass(), StringDecoder.decode(""));

        return (JSONObject) ReflectionUtils.getFieldValue(businessContextD, businessContextD.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        showSplashAd(activity);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        final SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }

                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg);
                loadSucceed = false;
                if (adLoaded){
                    if (adListener != null){
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StringDecoder.decode("") + errorMsg);
                }else {
                    reportLoss("", 0, 3);
                    loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
                    loadNext();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }


            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADTick(long l) {
                if (l <= 900 && adListener != null && !videoFinishNotified) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")  +  l);
                    adListener.onVideoFinish();
                    videoFinishNotified = true;
                }
            }

            @Override
            public void onADLoaded(long l) {
                updateEcpmPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }


        };

        if (TextUtils.isEmpty(s2sToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, s2sToken);
        }
        splashAd.fetchAdOnly();
    }

    @Override
    protected void notifyBiddingWin()  {
        if (splashAd != null) {
            splashAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void reportBiddingWin(String lossAdLoaderName, int lossAdLoaderEcpmFen) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossAdLoaderName + StringDecoder.decode("") + lossAdLoaderEcpmFen);
            splashAd.sendLossNotification(lossAdLoaderEcpmFen, 1, lossAdLoaderName);
        }
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
