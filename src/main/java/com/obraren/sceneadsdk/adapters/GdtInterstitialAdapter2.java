package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

/**
 * 插屏广告适配器
 */
public class GdtInterstitialAdapter2 extends RewardVideoLoader{

    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAdapter2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String s2sToken) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, s2sToken);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);

            loadNext();
            loadFailStat(msg);

            if(AdCoreContext.isDebug()){
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));

                updateEcpmPrice(interstitialAD.getECPM(),interstitialAD.getECPMLevel());


                // 完成加载
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {

                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {

                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {

                        LogUtils.logi(null, StringDecoder.decode("")
                                + (adError != null ? (StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode()) : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {

                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                reportLoss("", 0, 3);

                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();

                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        if (TextUtils.isEmpty(s2sToken)) {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener, null, s2sToken);
        }
        interstitialAD.loadFullScreenAD();
    }

    @Override
    protected void notifyBiddingWin() {
        if (interstitialAD != null) {
            interstitialAD.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取 SDK 内部字段，取出广告主信息
        Object delegate = ReflectionUtils.getFieldValue(interstitialAD, interstitialAD.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adapter = ReflectionUtils.getFieldValue(delegate, delegate.getClass(), StringDecoder.decode(""));
        Object adImpl = ReflectionUtils.getFieldValue(adapter, adapter.getClass(), StringDecoder.decode(""));
        Object adData = ReflectionUtils.getFieldValue(adImpl, adImpl.getClass(), StringDecoder.decode(""));
        Object adInfo = ReflectionUtils.getFieldValue(adData, adData.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) adInfo;
    }

    @Override
    protected void reportBiddingWin(String otherAdLoaderSdkName, int otherAdLoaderEcpmFen) {
        if (interstitialAD == null) {
            return;
        }

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + otherAdLoaderSdkName + StringDecoder.decode("") + otherAdLoaderEcpmFen);
        interstitialAD.sendLossNotification(otherAdLoaderEcpmFen, 1, otherAdLoaderSdkName);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

}
