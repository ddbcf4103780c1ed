package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲模板渲染广告
 */
public class ExpressBannerAdWorker extends BaseAdWorker {

    /**
     * 穿山甲模板信息流广告的对象
     */
    private TTNativeExpressAd expressAd;

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;
    /**
     * 实际展示的模板广告的高度
     */
    protected int expressViewHeight = 0;

    public ExpressBannerAdWorker(Context context,
                                 AdSource adSource,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener,
                                 AdWorkerParams adParams,
                                 String adSourcePositionId) {
        super(context, adSource, positionConfigItem, adListener, adParams, adSourcePositionId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createTtAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = ads.get(0);

                setRequestIds(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAdWorker.this));
                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        mIsClick = false;

                        mIsNotifyShowEvent = false;

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        loadNext();

                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };
                expressAd.setExpressInteractionListener(expressInteractionListener);
                expressAd.render();
            }
        });
    }

    private AdSlot buildAdSlot() {
        int expressViewWidth = 320;

        if (params != null
                && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int width = container.getWidth() -
                    container.getPaddingLeft() -
                    container.getPaddingRight();
            if (width > 0) {
                expressViewWidth = (int) (PxUtils.px2dip(width));
            }
        }
        int expressViewHeight = this.expressViewHeight;

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                // 是否支持 DeepLink 下载类广告
                .setSupportDeepLink(true)
                .setAdCount(1)
                // 模板渲染视图的大小，单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320);

        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }

        applyPrimeRit(adSlotBuilder);

        AdSlot adSlot = adSlotBuilder.build();
        return adSlot;
    }

    @Override
    protected void doShow(Activity activity) {
        if (expressAd != null
                && expressAd.getExpressAdView().getParent() == null) {
            // 判断是否设置广告容器

            if (this.params == null ||
                    this.params.getBannerContainer() == null) {
                return;
            }

            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(expressInteractionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }

                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });

            this.params.getBannerContainer().addView(expressAd.getExpressAdView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected String getBiddingToken() {
        AdSlot adslot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adslot, true, 1);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object value = null;

        Class<?> clz = expressAd.getClass();
        Field exVarField = clz.getDeclaredField(StringDecoder.decode(""));
        exVarField.setAccessible(true);
        value = exVarField.get(expressAd);

        clz = value.getClass();

        Method method = clz.getDeclaredMethod(StringDecoder.decode(""));
        value = method.invoke(value);

        return (JSONObject) value;
    }
}
