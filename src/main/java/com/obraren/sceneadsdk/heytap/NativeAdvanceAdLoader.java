package com.obraren.sceneadsdk.heytap;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

public class NativeAdvanceAdLoader extends BaseBiddingAdLoader {

    public NativeAdvanceAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, source, adPositionItem, adListener, adWorkerParams, requestId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAdvanceAd != null) {
            nativeAdvanceAd.destroyAd();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    /**
     * 广告位类型
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    private NativeAdvanceAd nativeAdvanceAd;
    private INativeAdvanceData nativeAdvanceData;

    @Override
    protected void loadAfterInit() {
        nativeAdvanceAd = new NativeAdvanceAd(context, positionId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    nativeAdvanceData = list.get(0);
                    nativeAdData = new OppoNativeAd(nativeAdvanceData, sceneAdId, getSource().getSourceType(), positionId, adListener);
                    updateEcpm(nativeAdvanceData.getECPM());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);
            }
        });
        nativeAdvanceAd.loadAd();
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        reportBiddingLoss(nativeAdvanceData, winAdLoader);
    }

    @Override
    protected void biddingECPMWin(AdLoader winAdLoader) {
        super.biddingECPMWin(winAdLoader);
        reportBiddingWin(nativeAdvanceData, winAdLoader);
    }
}
