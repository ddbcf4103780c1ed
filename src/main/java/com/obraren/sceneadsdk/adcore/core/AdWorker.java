/*
 * Drives one ad position for the host. load fetches the position config, builds a
 * LoaderStratifyGroup from it and starts it; the group's outcome comes back through
 * onLoaderSucceed or onAllLoadersFailed, and show hands the activity to the winning loader. Host
 * callbacks pass through the fixed innerListener, which forwards to the current listener, so
 * setAdListener or destroy can change or cut the target without rebinding loaders. The destroyed
 * flag makes late config and loader results do nothing.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderStratifyGroup;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.SessionUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Loads and shows the ad of one position: gets the position's config from the server, builds
 * the tiers of loaders, loads them, and shows the ad found.
 */
public class AdWorker {
    private static final String TAG = "SceneAdSdk.AdWorker";

    private final Context context;
    private final SceneAdRequest adRequest;
    private final AdWorkerParams params;
    private IAdListener2 listener;
    /**
     * Never replaced; loaders reach it through getADListener.
     */
    private final IAdListener2 innerListener = new WorkerListener();
    private LoaderStratifyGroup group;
    private AdLoader succeedLoader;
    private boolean destroyed;

    public AdWorker(Context context, SceneAdRequest adRequest, AdWorkerParams params, IAdListener2 listener) {
        this.context = context;
        this.adRequest = adRequest;
        // A null params becomes a default instance, so getParams and close never see null.
        this.params = params == null ? new AdWorkerParams() : params;
        this.listener = listener;
    }

    public void setAdListener(IAdListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        // Privacy mode reports the same failure text as a missing init, and no config request is
        // made.
        if (AdCoreContext.getApplication() == null || AdCoreContext.isPrivacyMode()) {
            innerListener.onAdFailed("ad sdk not initialized");
            return;
        }
        // A new session id for each load, and each load call starts its own config request.
        final String sessionId = SessionUtils.newSessionId();
        // elapsedRealtime is monotonic, so the cost below ignores wall-clock changes; a start of
        // 1000 with the config arriving at 1250 gives a requestTimeCost of 250 ms.
        final long start = SystemClock.elapsedRealtime();
        PositionConfigController.getInstance(context).loadPositionConfig(AdCoreContext.getPrdId(), getPosition(),
                new IPositionConfigListener() {
                    @Override
                    public void onGetConfigSuccess(PositionConfigBean positionConfig) {
                        // A worker destroyed while the config was in flight builds nothing and
                        // reports nothing.
                        if (destroyed) {
                            return;
                        }
                        AdLoaderFactory.LoaderGroupArgs args = new AdLoaderFactory.LoaderGroupArgs();
                        args.sessionId = sessionId;
                        args.positionConfig = positionConfig;
                        args.context = context;
                        args.preLoad = false;
                        args.adRequest = adRequest;
                        args.requestTimeCost = SystemClock.elapsedRealtime() - start;
                        // Gives the factory this worker, whose onLoaderSucceed and
                        // onAllLoadersFailed are the entry points for the group's result.
                        args.worker = AdWorker.this;
                        // A RuntimeException while building turns into a null group, so it ends in
                        // the same failure callback instead of escaping from the config callback.
                        try {
                            group = AdLoaderFactory.createLoaderStratifyGroup(args);
                        } catch (RuntimeException e) {
                            // the ad sources are not set up (SDK init not run)
                            LogUtils.loge(TAG, e);
                            group = null;
                        }
                        if (group == null) {
                            innerListener.onAdFailed("no ad source for position " + getPosition());
                        } else {
                            group.load();
                        }
                    }

                    @Override
                    public void onGetConfigFail(int code, String msg) {
                        LogUtils.loge(TAG, "position config " + getPosition() + " failed: " + code + " " + msg);
                        // Only msg reaches the host; the code is only logged.
                        innerListener.onAdFailed(msg);
                    }
                });
    }

    /** A tier found an ad. */
    public void onLoaderSucceed(AdLoader loader) {
        // The first success wins; later successes are ignored, and none is stored after destroy.
        if (destroyed || succeedLoader != null) {
            return;
        }
        succeedLoader = loader;
        if (listener != null) {
            // Calls the host listener directly rather than through innerListener; the null check
            // covers a cleared listener.
            listener.onAdLoaded();
        }
    }

    /** No tier found an ad. */
    public void onAllLoadersFailed() {
        if (!destroyed) {
            innerListener.onAdFailed("no ad for position " + getPosition());
        }
    }

    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    public void show(Activity activity) {
        // Both show-failure callbacks fire, the ErrorInfo one first, with code -1.
        if (succeedLoader == null) {
            innerListener.onAdShowFailed(new ErrorInfo(-1, "no ad loaded"));
            innerListener.onAdShowFailed();
            return;
        }
        succeedLoader.show(activity);
    }

    /** Stops callbacks and takes the shown ad away. */
    public void close() {
        // Only clears the banner container, and only after an ad has loaded; the listener, group
        // and loader are kept.
        if (params.getBannerContainer() != null && succeedLoader != null) {
            params.getBannerContainer().removeAllViews();
        }
    }

    public void destroy() {
        // With the flag set and the listener cleared, results that still arrive are dropped by the
        // destroyed checks above and by the null checks in WorkerListener.
        destroyed = true;
        listener = null;
        if (group != null) {
            group.destroy();
            group = null;
        }
        // The loaded ad is destroyed as well, so show after destroy reports that no ad is loaded.
        if (succeedLoader != null) {
            succeedLoader.destroy();
            succeedLoader = null;
        }
    }

    public String getPosition() {
        return adRequest == null ? null : adRequest.getPosId();
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public IAdListener2 getADListener() {
        return innerListener;
    }

    /**
     * The cache key is just the position id; null when there is no request.
     */
    public String getNormalCacheKey() {
        return getPosition();
    }

    /**
     * Fixed mode flags: this worker always reports normal mode and none of the fill modes.
     */
    public boolean isNormalMode() {
        return true;
    }

    public boolean isFillHighEcpmMode() {
        return false;
    }

    public boolean isFillHighEcpmPoolMode() {
        return false;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    /** Lowest eCPM a high-eCPM fill accepts; none in normal mode. */
    public Double getLowestEcmp() {
        // null means there is no eCPM floor.
        return null;
    }

    /** Hands the loaders' callbacks to the host's listener. */
    private class WorkerListener implements IAdListener2 {
        @Override
        public void onAdLoaded() {
            if (listener != null) listener.onAdLoaded();
        }

        @Override
        public void onAdFailed(String msg) {
            if (listener != null) listener.onAdFailed(msg);
        }

        @Override
        public void onAdShowed() {
            if (listener != null) listener.onAdShowed();
        }

        @Override
        public void onAdShowFailed() {
            if (listener != null) listener.onAdShowFailed();
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            if (listener != null) listener.onAdShowFailed(errorInfo);
        }

        @Override
        public void onAdClicked() {
            if (listener != null) listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            if (listener != null) listener.onAdClosed();
        }

        @Override
        public void onVideoFinish() {
            if (listener != null) listener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            if (listener != null) listener.onRewardFinish();
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) listener.onSkippedVideo();
        }

        @Override
        public void onStimulateSuccess() {
            if (listener != null) listener.onStimulateSuccess();
        }
    }
}
