package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

/**
 * GDT 激励视频广告
 */
public class RewardVideoAdapter extends RewardVideoLoader {

    private RewardVideoAD rewardVideoAd;

    private boolean loaded = false;

    private boolean shown = false;
    public RewardVideoAdapter(Context ctx, AdSource sdkSupplier, PositionConfigBean.PositionConfigItem requestPositionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestType) {
        super(ctx, sdkSupplier, requestPositionConfigItem, adListener, adWorkerParams, requestType);
    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告对象的内部字段
        Object rewardVideoADBase = ReflectionUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adLoader = ReflectionUtils.getFieldValue(rewardVideoADBase,
                rewardVideoADBase.getClass(), StringDecoder.decode(""));
        Object adListener = ReflectionUtils.getFieldValue(adLoader,
                adLoader.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(adListener,
                adListener.getClass().getSuperclass(),StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        if(shown){
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // 先判断是否展示过
            if (!rewardVideoAd.hasShown()) {
                shown = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public boolean isShow() {
        if(shown){
            return true;
        }
        return rewardVideoAd==null?false:rewardVideoAd.hasShown();
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void notifyBiddingWin() {
        if(rewardVideoAd != null){
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void reportBiddingWin(String sourceType, int winFen) {
        if(rewardVideoAd != null){
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("")+ getSource().getSourceType() + StringDecoder.decode("")+ positionId+ StringDecoder.decode("")+sourceType+ StringDecoder.decode("")+winFen);
            rewardVideoAd.sendLossNotification(winFen, 1, sourceType);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener(){
            @Override
            public void onADLoad(){
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if(loaded){
                    return;
                }

                loaded = true;
                updateEcpmPrice(rewardVideoAd.getECPM(),rewardVideoAd.getECPMLevel());
                //成功
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached(){
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
            }
            @Override
            public void onVideoComplete(){
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
            @Override
            public void onReward(Map<String, Object> map){
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                Object transId = map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + transId);
                if(adListener != null){
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
            }
            @Override
            public void onADClick(){
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                //关闭的时候，也发出奖励标记
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError errorInfo){
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("")+(errorInfo==null ? "" : errorInfo.getErrorMsg()));
                if(errorInfo != null){
                    if(loaded){
                        showFailStat(errorInfo.getErrorCode() + StringDecoder.decode("") + errorInfo.getErrorMsg());
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }else{
                        reportLoss("", 0, 3);
                        loadFailStat(errorInfo.getErrorCode() + StringDecoder.decode("") + errorInfo.getErrorMsg());
                        loadNext();
                    }
                }
            }
        };
        rewardVideoAd = createRewardVideoAd(application, positionId, rewardVideoADListener, s2sToken);
        rewardVideoAd.loadAD();
    }
}
