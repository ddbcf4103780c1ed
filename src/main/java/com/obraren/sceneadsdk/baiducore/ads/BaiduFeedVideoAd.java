package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.nativead.BaiduVideoViewNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

/**
 * 百度广告加载
 *
 */
public class BaiduFeedVideoAd extends BaiduAdLoaderBase {

    private final BaiduNativeManager nativeManager;

    private NativeResponse nativeResponse;

    public BaiduFeedVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String s) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, s);
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    protected void biddingECPMLoss(AdLoader higherLoader) {
        super.biddingECPMLoss(higherLoader);
        // With no response nothing was loaded, so there is no loss to report.
        if (nativeResponse != null) {
            String ecpmStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            // Reports the lost bid to the Baidu SDK with the status from getEcpmStatus.
            nativeResponse.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container, showing fails and moves on to the next source, the same as a load
        // failure.
        if (params == null || params.getBannerContainer() == null) {
            String s = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, s);
            loadFailStat(s);
            loadNext();
            return;
        }
        // The bid win is reported on show, not on load, and only when bidding.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(this.adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        
        // Runs even when nativeAdData is null.
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Height is width / 1.7777778, a 16:9 box, truncated: 1080 gives 607.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(appScreenWidth)
                .setHeight((int) (appScreenWidth / 1.7777778f))
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // An empty list counts as a failed load.
                if (list == null || list.size() == 0) {
                    String failedMessage = StringDecoder.decode("");
                    loadFailStat(failedMessage);
                    loadNext();
                } else {
                    // Only the first response is used.
                    nativeResponse = list.get(0);
                    // The price is set before onAdLoaded, so it is known when the load is
                    // reported.
                    if (isBidding()) {
                        double ecpmPrice = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpmPrice);
                    }
                    nativeAdData = new BaiduVideoViewNativeAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                // The reason code and the message are joined into one failure text.
                String failedMessage = reasonCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + failedMessage);
                loadFailStat(failedMessage);
                loadNext();
            }

            @Override
            public void onNoAd(int reasonCode, String message) {
                String failedMessage = reasonCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + failedMessage);
                loadFailStat(failedMessage);
                loadNext();
            }


            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });

    }


    @Override
    protected boolean isVideo() {
        return true;
    }
}
