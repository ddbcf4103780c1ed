package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 开屏广告，兼容支持开屏转动画
 */
public class SplashAd2 extends BaseAdWorker {

    private CSJSplashAd splashAd;

    private AdConfigManager clickEyeManager;

    private final boolean useIcon;

    public SplashAd2(Context context, AdSource sourceRequest, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String requestId) {
        super(context, sourceRequest, configItem, adListener, params, requestId);
        useIcon = configItem.isUseIcon();
    }

    private void bindClickEye(Activity activity, CSJSplashAd splashAd, View clickEyeView) {
        if (splashAd == null || clickEyeView == null) {
            return;
        }

        splashAd.setSplashClickEyeListener(new ClickEyeHandler(activity, splashAd, params.getBannerContainer(), clickEyeView, params.isShouldShowTTSplashAnim()));
        clickEyeManager = AdConfigManager.getInstance();
        clickEyeManager.bindSplashAd(splashAd, clickEyeView, activity.getWindow().getDecorView());
    }

    /**
     * 开屏关闭后输出点睛状态
     */
    private void checkCloseState() {
        if (useIcon && clickEyeManager != null) {
            boolean b = clickEyeManager.getClickEyeEnabled();
            String text = StringDecoder.decode("") + b;
            LogUtils.logw(null, text);
            if (AdCoreContext.isDebug() && !b) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!useIcon) {
            LogUtils.logd(null, StringDecoder.decode(""));
        }
    }

    private AdSlot buildAdSlot() {
        AdSlot slot;
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup splashContainer = params.getBannerContainer();
            if (splashContainer != null) {
                int width = splashContainer.getWidth();
                int height = splashContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    // 容器尺寸未知时使用屏幕宽高
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }

            if (!TextUtils.isEmpty(bidToken)) {
                builder.withBid(bidToken);
            }
            applyPrimeRit(builder);
            slot = builder.build();
        } else {
            slot = createAdSlot();
        }
        return slot;
    }

    @Override
    protected Object getRawAd() {
        return splashAd;
    }

    @Override
    protected void doShow(Activity activity) {
        if (splashAd == null || params == null || params.getBannerContainer() == null) {
            return;
        }

        splashAd.showSplashView(params.getBannerContainer());
        if (useIcon) {
            LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));
            View clickEyeView = splashAd.getSplashView();
            bindClickEye(activity, splashAd, clickEyeView);
        } else {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        createTtAdNative().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                loadNext();
                loadFailStat(csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg());
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                loadNext();
                loadFailStat(csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg());
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                /* 开屏广告渲染成功 */
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                splashAd = ad;
                setRequestIds(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new AdDownloadListener(SplashAd2.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + closeType);

                        checkCloseState();

                        // 按关闭类型分发回调
                        if (closeType == 1) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        } else if (closeType == 3) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        boolean b = AdConfigManager.getInstance().getClickEyeEnabled();
                        if (useIcon && !b) {
                            AdConfigManager.getInstance().clearSplashAd();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 广告主信息隐藏的比较深，需要反射获取
        Field innerField = splashAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object inner = innerField.get(splashAd);
        Method advertiserInfoMethod = inner.getClass().getDeclaredMethod(StringDecoder.decode(""));
        JSONObject jsonObject = (JSONObject) advertiserInfoMethod.invoke(inner);

        return jsonObject;
    }

    /**
     * 开屏点睛（悬浮窗）的监听
     */
    public static class ClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {

        private static final String TAG = StringDecoder.decode("");

        private SoftReference<Activity> activityRef;
        private ViewGroup container;
        private View clickEyeView;
        private CSJSplashAd splashAd;

        private boolean shouldShowAnim = false;

        public ClickEyeHandler(Activity activity, CSJSplashAd splashAd, ViewGroup container, View view, boolean shouldShowTTSplashAnim) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.clickEyeView = view;
            this.shouldShowAnim = shouldShowTTSplashAnim;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            AdConfigManager.getInstance().setClickEyeEnabled(true);
            tryShowClickEye(csjSplashAd);
        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(TAG, StringDecoder.decode(""));

            AdConfigManager manager = AdConfigManager.getInstance();
            manager.getClickEyeEnabled();
            manager.clearSplashAd();
        }

        @Override
        public void onSplashClickEyeClick() {
            LogUtils.logd(TAG, StringDecoder.decode(""));
        }

        private void tryShowClickEye(final CSJSplashAd csjSplashAd) {
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            if (!shouldShowAnim) {
                return;
            }

            AdConfigManager.getInstance().showClickEye(
                    clickEyeView,
                    container,
                    new AdConfigManager.ClickEyeCallback() {

                        @Override
                        public void onEnd() {
                            // 穿山甲的点睛动画
                            csjSplashAd.showSplashClickEyeView(container);

                            AdConfigManager.getInstance().clearSplashAd();
                        }

                        @Override
                        public void onStart(int duration) {
                        }
                    });
        }
    }
}
