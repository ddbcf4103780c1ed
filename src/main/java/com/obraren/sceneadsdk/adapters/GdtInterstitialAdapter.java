package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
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
 * 广点通插全屏
 */
public class GdtInterstitialAdapter extends RewardVideoLoader {

    /**
     * 插屏全屏
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAdapter(Context context, AdSource sceneAdPlace,
                                  PositionConfigBean.PositionConfigItem positionConfigBean, IAdListener adListener,
                                  AdWorkerParams adWorkerParams, String activityNameWhenRequest) {
        super(context, sceneAdPlace, positionConfigBean, adListener, adWorkerParams, activityNameWhenRequest);
    }

    private void applyVideoOption() {
        // 0：不设置视频选项；1：静音；其他：不静音
        if (interstitialAD != null && mutedConfig != 0) {
            boolean muted = mutedConfig == 1;

            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();

            interstitialAD.setVideoOption(option);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告 SDK 内部对象，取出广告主信息
        Object delegate = ReflectionUtils.getFieldValue(interstitialAD, interstitialAD.getClass()
                .getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object inner = ReflectionUtils.getFieldValue(delegate, delegate.getClass(), StringDecoder.decode(""));
        Object innerData = ReflectionUtils.getFieldValue(inner, inner.getClass(), StringDecoder.decode(""));
        Object adData = ReflectionUtils.getFieldValue(innerData, innerData.getClass(), StringDecoder.decode(""));
        Object dataHolder = ReflectionUtils.getFieldValue(adData, adData.getClass(), StringDecoder.decode(""));
        Object infoHolder = ReflectionUtils.getFieldValue(dataHolder, dataHolder.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(infoHolder, infoHolder.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAD != null) {
            applyVideoOption();
            interstitialAD.show(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        if (activity == null) {
            String error = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, error);
            loadNext();
            loadFailStat(error);
            if (AdCoreContext.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADReceive() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                updateEcpmPrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());

                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + error.getErrorMsg());
                reportLoss("", 0, 3);
                loadNext();
                loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onVideoCached() {
            }
        };

        interstitialAD = TextUtils.isEmpty(s2sToken) ?
                new UnifiedInterstitialAD(activity, positionId, interstitialADListener) :
                new UnifiedInterstitialAD(activity, positionId, interstitialADListener, null, s2sToken);
        applyVideoOption();
        interstitialAD.loadAD();
    }

    /**
     * 竞价胜出时通知广点通
     */
    @Override
    protected void notifyBiddingWin() {
        if (interstitialAD != null) {
            interstitialAD.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void reportBiddingWin(String lossAdLoaderName, int lossAdLoaderEcpmFen) {
        if (interstitialAD != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossAdLoaderName + StringDecoder.decode("") + lossAdLoaderEcpmFen);
            interstitialAD.sendLossNotification(lossAdLoaderEcpmFen, 1, lossAdLoaderName);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
