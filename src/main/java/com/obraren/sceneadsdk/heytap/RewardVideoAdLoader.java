package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class RewardVideoAdLoader extends BaseBiddingAdLoader {

    public RewardVideoAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, source, adPositionItem, adListener, adWorkerParams, requestId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd();
        }
    }

    /**
     * 广告位类型
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    private RewardVideoAd rewardVideoAd;

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onReward(Object... objects) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onAdSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                updateEcpm(rewardVideoAd.getECPM());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }


            @Override
            public void onAdClick(long flag) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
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
            public void onVideoPlayError(String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onVideoPlayClose(long flag) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
        rewardVideoAd.loadAd();
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        reportBiddingLoss(rewardVideoAd, winAdLoader);
    }

    @Override
    protected void biddingECPMWin(AdLoader winAdLoader) {
        super.biddingECPMWin(winAdLoader);
        reportBiddingWin(rewardVideoAd, winAdLoader);
    }

}
