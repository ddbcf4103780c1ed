package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class ExpressBannerAd extends BaseAdWorker {

    private TTNativeExpressAd expressAd;

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    private View expressView;

    private int expressWidth;

    private int expressHeight;

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String scene) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, scene);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildExpressAdSlot();
        createTtAdNative().loadNativeExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        loadFailStat(code + StringDecoder.decode("") + message);
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                        loadNext();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            loadNext();
                        } else {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            expressAd = ads.get(0);
                            setRequestIds(expressAd.getMediaExtraInfo());
                            expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));

                            expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (adListener != null) {
                                        adListener.onAdClicked();
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    if (adListener != null) {
                                        adListener.onAdShowed();
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                                    loadFailStat(code + StringDecoder.decode("") + msg);
                                    loadNext();
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    expressView = view;
                                    expressWidth = PxUtils.dip2px(width);
                                    expressHeight = PxUtils.dip2px(height);
                                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                    if (adListener != null) {
                                        adListener.onAdLoaded();
                                    }
                                }
                            };
                            expressAd.setExpressInteractionListener(expressInteractionListener);
                            expressAd.render();

                        }
                    }
                });
    }

    private AdSlot buildExpressAdSlot() {
        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int viewWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (viewWidth > 0) {
                width = PxUtils.px2dip(viewWidth);
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        applyPrimeRit(builder);

        return builder.build();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(final Activity activity) {
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }

        if (expressAd != null) {
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(expressInteractionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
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
            });
        }

        if (expressView != null && expressView.getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                ViewGroup container = params.getBannerContainer();
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                FrameLayout innerContainer = new FrameLayout(activity);

                containerParams.gravity = Gravity.CENTER;
                container.addView(innerContainer, containerParams);

                if (expressWidth > 0 && expressHeight > 0) {
                    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                    contentParams.gravity = Gravity.CENTER;
                    innerContainer.addView(expressView, contentParams);
                } else {
                    innerContainer.addView(expressView);
                }

            }
        }
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildExpressAdSlot(), true, 5);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        if (expressAd == null) {
            return null;
        }
        Field filed = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        filed.setAccessible(true);
        Object advertisersInformation = filed.get(expressAd);
        Method analyticMethod = advertisersInformation.getClass().getDeclaredMethod(
                StringDecoder.decode(""));
        return (JSONObject) analyticMethod.invoke(advertisersInformation);
    }
}
