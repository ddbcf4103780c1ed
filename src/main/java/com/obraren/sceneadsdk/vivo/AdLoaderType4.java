package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

public class AdLoaderType4 extends BaseSplashAdLoader {

    private NativeResponse nativeResponse;

    public AdLoaderType4(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adResource, positionItem, adListener, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        NativeAdParams.Builder builder = new NativeAdParams.Builder(positionId);
        // 设置需要拉取的原生广告数量
        builder.setAdCount(1);

        new VivoNativeAd(activity, builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    nativeResponse = list.get(0);
                    nativeAdData = new VivoNativeAd2(list.get(0), adListener);
                    if (isBiddingType()) {
                        double ecpm = parseEcpm(String.valueOf(nativeResponse.getPrice()));
                        setCurADSourceEcpmPrice(ecpm);
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ecpm);
                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                // 广告加载失败时加载下一条
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                nativeAdData.notifyAdClick();
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                nativeAdData.notifyAdShow();
            }
        }).loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void biddingECPMWin(AdLoader nextLoader) {
        super.biddingECPMWin(nextLoader);
        if(nativeResponse != null){
            nativeResponse.sendWinNotification(0);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
        }
    }

    @Override
    protected void biddingECPMLoss(AdLoader nextLoader) {
        super.biddingECPMLoss(nextLoader);
        if(nativeResponse != null && nextLoader != null){
            int price = (int) (nextLoader.getEcpm() * 100);
            nativeResponse.sendLossNotification(getBiddingStatus(), price);
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + getBiddingStatus() + StringDecoder.decode("") + price);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        controlVideo(2);
    }

    // action 为 1 时开始播放视频，为 2 时暂停
    private void controlVideo(int action) {
        NativeAd nativeAdData = this.nativeAdData;
        if (nativeAdData == null) return;
        View view = nativeAdData.getAdvancedView();
        if (view != null && view instanceof NativeVideoView) {
            if (action == 1) {
                ((NativeVideoView) view).start();
            } else if (action == 2) {
                ((NativeVideoView) view).pause();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        controlVideo(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controlVideo(1);
    }
}
