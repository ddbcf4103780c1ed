package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇banner广告
 *
 */
public class GdtBannerAd extends RewardVideoLoader  {

    /** 优量汇banner广告 */
    private NativeExpressADView expressAdView;

    public GdtBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String TAG) {
        super(context, adSource, positionConfigItem, listener, params, TAG);
    }

    private void destroyAdView() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    protected void doShow(final Activity activity) {
        if (expressAdView == null || expressAdView.getParent() != null || params == null) {
            return;
        }

        ViewGroup bannerContainer = params.getBannerContainer();
        if (bannerContainer == null) {
            return;
        }
        expressAdView.render();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(activity);
        layoutParams.gravity = Gravity.CENTER;
        bannerContainer.addView(frameLayout, layoutParams);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(expressAdView, params);

        AdViewRemoveHandle.regAdView(frameLayout, expressAdView, new AdViewRemoveHandle.IRemoveListener() {
            @Override
            public void removeCurAd() {
                destroyAdView();
            }
        });
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object delegate = ReflectionUtils.getFieldValue(expressAdView, expressAdView.getClass(), StringDecoder.decode(""));
        Object adInfo = ReflectionUtils.getFieldValue(delegate, delegate.getClass(), StringDecoder.decode(""));
        Object adInfoBase = ReflectionUtils.getFieldValue(adInfo, adInfo.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(adInfoBase,  adInfoBase.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    /**
     * SDK已经初始化之后的加载
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        // 创建模板广告监听器
        NativeExpressAD.NativeExpressADListener expressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // 通知服务器广告竞争失败
                reportLoss("", 0, 3);
                // 加载下一条广告
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adList != null && !adList.isEmpty()) {
                    //加载成功
                    expressAdView = adList.get(0);
                    AdData adData = expressAdView.getBoundData();
                    if (adData != null){
                        updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                    }
                    loadSucceed = true;
                    // 通知广告位广告已经加载成功
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        };

        Context context = (activity != null)?activity:application;


        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int containerWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (containerWidth > 0) {
                width = containerWidth;
                width = SizeUtils.px2dp(width);
            }
        }
        NativeExpressAD expressAD;
        // 如果广告开启了服务端对接，使用service to service 进行广告展示
        if (TextUtils.isEmpty(s2sToken)) {
            expressAD = new NativeExpressAD(context, new ADSize(width, ViewGroup.LayoutParams.WRAP_CONTENT), positionId, expressADListener);
        } else {
            expressAD = new NativeExpressAD(context, new ADSize(width, ViewGroup.LayoutParams.WRAP_CONTENT), positionId, expressADListener, s2sToken);
        }

        // 仅wifi下自动播放，静音播放
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        expressAD.setVideoOption(videoOption);
        // 加载模板广告
        expressAD.loadAD(1);
    }

    @Override
    protected void notifyBiddingWin() {
        if (expressAdView instanceof NativeExpressADView) {
            NativeExpressADView NativeExpressADView = (NativeExpressADView) expressAdView;
            ((IBidding)NativeExpressADView).sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void reportBiddingWin(String winSdkType, int winEcpmFen) {
        if (expressAdView instanceof NativeExpressADView) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winSdkType
                    + StringDecoder.decode("") + winEcpmFen);
            ((IBidding)expressAdView).sendLossNotification(winEcpmFen, 1,winSdkType);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
