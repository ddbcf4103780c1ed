package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.heytap.msp.mobad.api.ad.IBidding;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

public abstract class BaseBiddingAdLoader extends AdLoader {

    protected Activity activity;

    public BaseBiddingAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, source, adPositionItem, adListener, adWorkerParams, requestId);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    protected void reportBiddingLoss(IBidding ad, AdLoader winAdLoader) {
        if (ad != null) {
            int reason;
            if (isTimeOut) {
                reason = 2;
            } else {
                if (isBiddingSource()) {
                    if (ecpmCents < 0) {
                        reason = 3;
                    } else {
                        reason = 1;
                    }
                } else {
                    reason = 4;
                }

            }
            String lossRankId = StringDecoder.decode("");
            int winEcpm = winAdLoader != null ? (int) (winAdLoader.getEcpm() * 100.0) : 0;
            ad.notifyRankLoss(reason, lossRankId, winEcpm);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmCents + StringDecoder.decode("") + winEcpm +
                    StringDecoder.decode("") + lossRankId + StringDecoder.decode("") + reason);
        }
    }

    protected final boolean isBiddingSource() {
        return property == 5;
    }

    protected void reportBiddingWin(IBidding ad, AdLoader winAdLoader) {
        if (ad != null) {
            int winEcpm = winAdLoader != null ? (int) (winAdLoader.getEcpm() * 100.0) : 0;
            ad.notifyRankWin(winEcpm);
            ad.setBidECPM(Math.max(0, ecpmCents));
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + winEcpm);
        }
    }

    // 单位为分
    private int ecpmCents = -1;

    protected void updateEcpm(int ecpm) {
        if (isBiddingSource()) {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm);
            ecpmCents = ecpm;
            setCurADSourceEcpmPrice((double) ecpmCents / 100);
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return new NativeAdContainerRender(render);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return new InteractionRenderWrapper(render);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
