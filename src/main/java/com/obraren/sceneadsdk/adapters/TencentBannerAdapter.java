package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

/**
 * 腾讯的banner广告
 */
public class TencentBannerAdapter extends RewardVideoLoader {

    private boolean loadFailed;

    private UnifiedBannerView bannerView;

    public TencentBannerAdapter(Context context, AdSource config, PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener, AdWorkerParams adWorkerParams, String userId) {
        super(context, config, positionConfigItem, adListener, adWorkerParams, userId);
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));

        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        //容器View为空，则不进行广告的展示
        if (bannerView != null && params != null && params.getBannerContainer() != null && bannerView.getParent() == null) {

            params.getBannerContainer().addView(bannerView);

            //将广告和与广告容器View绑定
            AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);

            loadNext();
            loadFailStat(msg);
            if (AdCoreContext.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId
                        + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener listener = new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());
                if (!loadFailed) {
                    reportLoss("", 0, 3);
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") +
                            adError.getErrorMsg());
                    loadFailed = true;
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        };

        if(TextUtils.isEmpty(s2sToken)) {
            bannerView = new UnifiedBannerView(activity, positionId, listener);
        } else {
            // 创建 UnifiedBannerView, posId 为申请的原生广告容器广告位 posId，s2sToken 为扩展参数。
            bannerView = new UnifiedBannerView(activity, positionId, listener, null, s2sToken);
        }
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    protected void notifyBiddingWin() {
        if (bannerView != null) {
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks the SDK's internal object chain by reflection down to the ad's extra JSON
        Object adsetlistenerinstance = ReflectionUtils.getFieldValue(bannerView, bannerView.getClass(),
                StringDecoder.decode(""));

        Object rewardvideoadinstance = ReflectionUtils.getFieldValue(adsetlistenerinstance,
                adsetlistenerinstance.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));

        Object cinstance = ReflectionUtils.getFieldValue(rewardvideoadinstance, rewardvideoadinstance.getClass(),
                StringDecoder.decode(""));

        Object ainstance = ReflectionUtils.getFieldValue(cinstance, cinstance.getClass(), StringDecoder.decode(""));

        Object configinstance = ReflectionUtils.getFieldValue(ainstance, ainstance.getClass().getSuperclass(),
                StringDecoder.decode(""));

        Object arrayinstance = ReflectionUtils.getFieldValue(configinstance, configinstance.getClass(),
                StringDecoder.decode(""));

        Object aainstance = ReflectionUtils.getFieldValue(arrayinstance, arrayinstance.getClass(),
                StringDecoder.decode(""));

        Object a1instance = ReflectionUtils.getFieldValue(aainstance, aainstance.getClass(),
                StringDecoder.decode(""));

        Object binstance = ReflectionUtils.getFieldValue(a1instance, a1instance.getClass().getSuperclass(),
                StringDecoder.decode(""));

        return (JSONObject) ReflectionUtils.getFieldValue(binstance, binstance.getClass().getSuperclass(),
                StringDecoder.decode(""));
    }

    @Override
    protected void reportBiddingWin(String pid, int ecpm) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() +
                    StringDecoder.decode("") + positionId + StringDecoder.decode("") + pid +
                    StringDecoder.decode("") + ecpm);
            bannerView.sendLossNotification(ecpm, 1, pid);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
