package com.taltavan.tomatoweather.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dordenia.common.log.AppLogger;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.ad.feed.AltFeedRender;
import com.taltavan.tomatoweather.ad.feed.CodedFeedRender;
import com.taltavan.tomatoweather.ad.feed.ComboFeedRender;
import com.taltavan.tomatoweather.ad.feed.NewsInteractionRender;
import com.taltavan.tomatoweather.ad.feed.PlainFeedRender;
import com.taltavan.tomatoweather.ad.feed.TimedFeedRender;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;

public class BannerAdManager {
    private Activity activity;
    private String adCode;
    private ViewGroup container;
    private AdCallback listener;
    private AdWorker adWorker;
    private AdWorker cachedWorker;
    private boolean autoShow = true;
    private boolean destroyed = false;
    private boolean clicked;
    private int renderStyle;

    public BannerAdManager(ViewGroup container, final Activity activity, String adCode,
                           AdCallback listener) {
        this(container, activity, adCode, listener, true);
    }

    public BannerAdManager(ViewGroup container, final Activity activity, String adCode, AdCallback listener, boolean autoShow) {
        this(container, activity, adCode, listener, autoShow, -1);
    }

    public BannerAdManager(ViewGroup container, final Activity activity, String adCode, AdCallback listener, boolean autoShow, int renderStyle) {
        this.container = container;
        this.activity = activity;
        this.listener = listener;
        this.adCode = adCode;
        this.autoShow = autoShow;
        this.renderStyle = renderStyle;
    }

    private void loadAd() {
        if (activity == null)
            return;
        createWorker(container);
        adWorker.load();
    }

    private void removeAdView() {
        try {
            if (container != null && container.getChildCount() > 0) {
                container.removeViewAt(0);
            }
        } catch (Exception e) {

        }
    }

    private void dispatchEvent(int event) {
        if (adWorker == null) {
            return;
        }
        switch (event) {
            case 0://加载成功
                if (listener != null)
                    listener.onAdLoaded();
                if (!activity.isDestroyed() && autoShow)
                    adWorker.show(activity);
                break;
            case 1://加载失败
                if (listener != null)
                    listener.onAdLoadFailed();
                break;
            case 2://关闭
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                    listener = null;
                }
                break;
            case 4://展示失败

                if (listener != null)
                    listener.onAdShowFailed();
                break;
            case 5://展示成功
                if (listener != null)
                    listener.onAdShown();
                break;
            case 3://视频播放完成
                if (listener != null)
                    listener.onVideoFinished();
                break;
        }
    }

    private void releaseCachedWorker() {
        if (cachedWorker != null) {
            cachedWorker.setAdListener(null);
            cachedWorker.close();
            AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
            cachedWorker.destroy();
            cachedWorker = null;
        }

        // 只保留最后添加的广告视图
        if (container != null && container.getChildCount() > 1) {
            int removeCount = container.getChildCount() - 1;
            for (int i = 0; i < removeCount; i++) {
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode("") + i);
                container.removeViewAt(0);
            }
        }
    }

    private void createWorker(final ViewGroup bannerContainer) {
        AdWorkerParams awp = new AdWorkerParams();
        awp.setBannerContainer(bannerContainer);
        awp.setCusStyleRenderFactory(new INativeAdRenderFactory() {
            @Override
            public INativeAdRender getNativeAdRender(int nativeAdRenderStyleId, Context context, ViewGroup container, NativeAd<?> nativeAd) {
                if (renderStyle == 0) {
                    return new ComboFeedRender(activity, bannerContainer);
                } else if (renderStyle == 1) {
                    return new TimedFeedRender(activity, bannerContainer);
                } else if (renderStyle == 2) {
                    return new PlainFeedRender(activity, bannerContainer);
                } else if (renderStyle == 3) {
                    return new NewsInteractionRender(activity, bannerContainer);
                } else if (renderStyle == 5) {
                    return new CodedFeedRender(activity, bannerContainer);
                } else if (renderStyle == 7) {
                    return new AltFeedRender(activity, bannerContainer);
                }
                return new ComboFeedRender(activity, bannerContainer);
            }
        });
        SceneAdRequest adRequest = new SceneAdRequest(adCode);
        adWorker = new AdWorker(activity, adRequest, awp, new SimpleAdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                if (StringDecoder.decode("").equals(adCode)) {
                    clicked = true;
                }
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                if (destroyed) {
                    return;
                }
                if (adWorker != null) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    dispatchEvent(2);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""), msg);
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                dispatchEvent(1);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (container != null)
                    container.removeAllViews();

                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                dispatchEvent(0);
            }

            @Override
            public void onAdShowFailed() {
                super.onAdShowFailed();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                dispatchEvent(4);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                releaseCachedWorker();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                dispatchEvent(5);
            }

            @Override
            public void onRewardFinish() {
                super.onRewardFinish();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onSkippedVideo() {
                super.onSkippedVideo();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStimulateSuccess() {
                super.onStimulateSuccess();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
                dispatchEvent(3);
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                super.onAdShowFailed(errorInfo);
                AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""), errorInfo.getMessage());
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (adWorker != null) {
            AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
            adWorker.show(activity);
        } else {
            AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public void loadAdIfAgreed() {
        if (!ProtocolConfig.isProtocolAccepted()) {
            return;
        }
        loadAd();
    }

    public void destroy() {
        releaseCachedWorker();
        if (adWorker != null) {
            destroyed = true;
            adWorker.close();
            AppLogger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode("") + adWorker);
            adWorker.destroy();
            adWorker = null;
        }
        removeAdView();
    }

}
