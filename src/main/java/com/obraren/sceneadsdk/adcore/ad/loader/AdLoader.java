/*
 * Base class of every platform ad loader. It holds one config item's ad id and settings, runs the
 * load under a timeout, and reports the outcome at most once: to its LoaderStratifyGroup, or, when
 * there is no group and the load succeeds, straight to the worker's listener. Subclasses implement
 * loadAfterInit and doShow, and they answer through adListener or loadNext. The loadFinished flag
 * makes success, failure and timeout exclude one another, and group callbacks are moved onto the
 * main thread. Native ads are shown either in a banner container or in a dialog.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and shows one ad of one platform. Loaders of a load are chained in tiers
 * ({@link LoaderStratifyGroup}); a loader reports success through its listener's onAdLoaded and
 * failure through {@link #loadNext()}. The listener a loader sees ({@link #adListener}) is a
 * proxy that tells the tier and forwards the other callbacks to the ad worker. Each load, failure,
 * show, click and close goes to the SDK's statistics with the load's {@link StatisticsAdBean}.
 */
public abstract class AdLoader {
    protected static final String AD_LOG_TAG = "SceneAdSdk.AdLoader";
    /**
     * One main-thread handler shared by all loaders. It runs the timeouts and the group callbacks
     * posted from platform threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The value is in milliseconds for postDelayed, so 10_000 gives a 10-second load limit.
     */
    private static final int DEFAULT_TIMEOUT = 10_000;

    protected final Context context;
    protected final Context application;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected final AdWorkerParams params;
    /**
     * Always the inner LoaderListener proxy, not the listener passed to the constructor. Platform
     * code must be given this one so that statistics, show counting and tier handling run.
     */
    protected final IAdListener adListener;
    protected final String positionId;
    protected final String sceneAdId;
    /**
     * One bean per loader. It is filled in the constructor, gets its error code and message set on
     * failures, and is serialized for every stat event.
     */
    protected final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();
    protected NativeAd<?> nativeAdData;
    /** 5: the loader takes part in bidding. */
    protected int property;
    /** 0: platform default sound, 1: muted, other: sound on. */
    protected int mutedConfig;
    protected int adStyle;
    protected boolean loadSucceed;
    protected boolean isTimeOut;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;
    protected String targetCSJPrimeId;
    protected int randomCsjSeqId;

    /**
     * The worker-side listener that LoaderListener forwards to. It gets onAdLoaded directly only
     * when the loader has no group.
     */
    private IAdListener targetListener;
    private AdLoader nextLoader;
    LoaderStratifyGroup group;
    private AdWorker targetWorker;
    private SceneAdRequest sceneAdRequest;
    private String sessionId;
    private long requestConfigTimeCost;
    /**
     * Minutes, as set through setCacheExpireTime. Values of zero or below leave 30 in place.
     */
    private int cacheExpireTime = 30;
    private int impressionOrder;
    private int loadMode;
    private int cacheQuoteCount;
    private int timeout = DEFAULT_TIMEOUT;
    private Double curADSourceEcpmPrice;
    private boolean needRecordShowCount;
    private boolean hasTransferShow;
    /**
     * Set by whichever comes first of success, failure or timeout; the later ones return early.
     * For example, a platform success that arrives after the timeout does not reach the group.
     */
    private boolean loadFinished;
    private boolean vADPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;
    private PositionConfigBean limitConfig;
    /**
     * Kept as a field so that removeCallbacks gets the same Runnable instance that was posted. A
     * fresh lambda would not match it.
     */
    private final Runnable timeoutRunnable = this::onTimeOut;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.application = context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.params = params;
        this.targetListener = listener;
        this.adListener = new LoaderListener();
        this.sceneAdId = sceneAdId;
        // Without an item the ad id is null, and so is the adId carried in the statistics.
        this.positionId = positionConfigItem == null ? null : positionConfigItem.getAdId();
        if (positionConfigItem != null) {
            this.adStyle = positionConfigItem.getAdStyle();
            this.mutedConfig = positionConfigItem.getMuted();
            mStatisticsAdBean.adPlatform = positionConfigItem.getAdPlatform();
            mStatisticsAdBean.adType = positionConfigItem.getAdType();
        }
        mStatisticsAdBean.adId = positionId;
        mStatisticsAdBean.positionId = sceneAdId;
    }

    // ---- load ----

    /** Starts loading: inits the platform if needed, then {@link #loadAfterInit()}. */
    public void load() {
        // The request is counted before init, so a load whose init throws still counts toward the
        // platform's daily total. A null source records nothing, since recordRequest ignores null.
        AdCountRecorder.getInstance().recordRequest(getSource() == null ? null : getSource().getSourceType());
        // The timer starts before platform init, so slow initialization also counts against the
        // timeout.
        startCountTime();
        try {
            if (source != null && !source.isReady()) {
                source.init(application, AdCoreContext.getParams());
            }
            loadAfterInit();
        } catch (Throwable t) {
            LogUtils.loge(AD_LOG_TAG, t);
            // An exception thrown synchronously counts as a failed load. The tier moves on, and
            // the failure is recorded with code -1 and the exception text.
            loadNext();
            loadFailStat(-1, String.valueOf(t));
        }
    }

    protected abstract void loadAfterInit();

    protected abstract void doShow(Activity activity);

    /** This loader got no ad: the tier goes on with the next one. */
    protected void loadNext() {
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        // Cancels the pending timeout so it cannot fire after this loader has already failed.
        MAIN.removeCallbacks(timeoutRunnable);
        if (group != null) {
            // Without a group, a failure is not passed on from here.
            runOnMain(() -> group.onLoaderFail(this));
        }
    }

    private void onLoadSucceed() {
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        loadSucceed = true;
        MAIN.removeCallbacks(timeoutRunnable);
        try {
            // Platform code in setAdvertisersEvent may throw. The exception is swallowed so the
            // successful load is still reported.
            setAdvertisersEvent();
        } catch (Throwable ignored) {
        }
        stat("ad_load");
        if (group != null) {
            // With a group, the tier decides what reaches the worker. Without one, the worker's
            // listener is told directly on the current thread.
            runOnMain(() -> group.onLoaderSuccess(this));
        } else if (targetListener != null) {
            targetListener.onAdLoaded();
        }
    }

    private void onTimeOut() {
        if (loadFinished) {
            return;
        }
        // isTimeOut lets subclasses tell a timeout apart from a platform failure. The timeout is
        // recorded with code -2, then loadNext sets loadFinished.
        isTimeOut = true;
        loadFailStat(-2, "timeout");
        loadNext();
    }

    private static void runOnMain(Runnable r) {
        // Runs inline when already on the main thread and posts otherwise, so group callbacks
        // always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    protected void startCountTime() {
        // Removing first means a restart through resetLoadAdTimeOutHandler replaces the previous
        // deadline instead of adding a second one.
        MAIN.removeCallbacks(timeoutRunnable);
        MAIN.postDelayed(timeoutRunnable, timeout);
    }

    protected void resetLoadAdTimeOutHandler() {
        startCountTime();
    }

    void setTimeout(int timeout) {
        // A non-positive value is ignored. A new value applies only from the next startCountTime.
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    protected void loadFailStat(String msg) {
        loadFailStat(-1, msg);
    }

    protected void loadFailStat(int code, String msg) {
        mStatisticsAdBean.errorCode = code;
        mStatisticsAdBean.message = msg;
        LogUtils.logw(AD_LOG_TAG, "load fail " + getClass().getSimpleName() + " " + positionId + ": " + code + " " + msg);
        stat("ad_load_fail");
    }

    /** Hands the load's statistics to the SDK's statistics under the event's name. */
    private void stat(String event) {
        try {
            // fastjson turns the bean into a string, which org.json then parses. A JSONException
            // drops the event silently.
            StatisticsManager.getIns(application).doStatistics(event, new JSONObject(JSON.toJSONString(mStatisticsAdBean)));
        } catch (JSONException ignored) {
        }
    }

    protected void showFailStat(String msg) {
        // Only records the message and logs it; no statistics event is sent for a show failure.
        mStatisticsAdBean.message = msg;
        LogUtils.logw(AD_LOG_TAG, "show fail " + getClass().getSimpleName() + " " + positionId + ": " + msg);
    }

    /** Shows the message as a toast in debug builds only. */
    protected void debugToast(String msg) {
        if (AdCoreContext.isDebug()) {
            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    // ---- bidding ----

    public boolean isBiddingMode() {
        return property == 5;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    protected void addLoadMode(int mode) {
        // loadMode holds bit flags. For example, addLoadMode(1) and then addLoadMode(4) give 5,
        // and removeLoadMode(1) then leaves 4.
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    protected void setCurADSourceEcpmPrice(Double ecpm) {
        this.curADSourceEcpmPrice = ecpm;
    }

    /** eCPM (yuan) of this loader: the bid price once known, else the configured estimate. */
    public double getEcpmByProperty() {
        // A bid price, when set, takes precedence over the configured estimate. For example, a
        // thirdEcpm of 2.5 with a bid of 3.0 returns 3.0; with neither value the result is 0.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double third = positionConfigItem == null ? null : positionConfigItem.getThirdEcpm();
        return third == null ? 0 : third;
    }

    public double getEcpm() {
        return getEcpmByProperty();
    }

    /** The server-to-server price came back: load the ad with it. */
    protected void biddingS2SGetPriceSuccess() {
        // loadADWhenS2SSuccess does nothing here, so only subclasses that override it load after a
        // server-to-server price.
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
    }

    protected void biddingS2sHadLoadGetNoAD() {
        // Records a failure statistic only. It does not call loadNext, so the tier is not advanced
        // from here.
        loadFailStat("s2s bid without ad");
    }

    protected void biddingECPMWin(AdLoader lossAdLoader) {
        LogUtils.logd(AD_LOG_TAG, "bidding win " + getClass().getSimpleName() + " " + getEcpmByProperty());
    }

    protected void biddingECPMLoss(AdLoader winAdLoader) {
        LogUtils.logd(AD_LOG_TAG, "bidding loss " + getClass().getSimpleName() + " " + getEcpmByProperty());
    }

    // ---- reward ----

    protected String makeRewardCallbackUserid() {
        return DeviceIdentifier.getDeviceId();
    }

    /**
     * The reward callback extra data holds the product id, scene position, ad id and session id.
     * org.json's put removes a key when its value is null, so a null session id leaves that key
     * out.
     */
    protected String makeRewardCallbackExtraData() {
        JSONObject json = new JSONObject();
        try {
            json.put("prdid", AdCoreContext.getPrdId());
            json.put("position", sceneAdId);
            json.put("adId", positionId);
            json.put("sessionId", sessionId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    // ---- show ----

    public void show(Activity activity) {
        // Set before doShow, so isShow reports true even when doShow throws.
        hasTransferShow = true;
        try {
            doShow(activity);
        } catch (Throwable t) {
            LogUtils.loge(AD_LOG_TAG, t);
            showFailStat(String.valueOf(t));
            // The exception is routed through the proxy, so the worker's listener gets
            // onAdShowFailed.
            adListener.onAdShowFailed();
        }
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    protected boolean isVideo() {
        return false;
    }

    public boolean isShow() {
        return hasTransferShow;
    }

    protected Object getRawAd() {
        return null;
    }

    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    protected void setAdvertisersEvent() {
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    private INativeAdRender createRender(ViewGroup container) {
        INativeAdRenderFactory factory = params == null ? null : params.getCusStyleRenderFactory();
        INativeAdRender render = factory == null ? null
                : factory.getNativeAdRender(adStyle, context, container, nativeAdData);
        // Falls back to NativeAdStyle29 when the host supplies no factory, or when its factory
        // returns null for this style.
        return render != null ? render : new NativeAdStyle29(context, container);
    }

    /** Shows the native ad in the banner container with the host's or the SDK's template. */
    protected void renderNativeView() {
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (nativeAdData == null || container == null) {
            showFailStat("no native ad or container");
            adListener.onAdShowFailed();
            return;
        }
        INativeAdRender render = wrapperRender(createRender(container));
        render.setNativeDate(nativeAdData);
        ViewGroup adView = render.getAdContainer();
        // If the render draws into the container itself, nothing is moved. Otherwise the view is
        // detached from any old parent and replaces the container's children.
        if (adView != container) {
            ViewUtils.removeParent(adView);
            container.removeAllViews();
            container.addView(adView);
        }
        container.setVisibility(View.VISIBLE);
        // The show goes through the native ad's own listener, and NativeAd passes it on only once.
        nativeAdData.notifyAdShow();
    }

    /** Shows the native ad as an interstitial over the activity. */
    protected void renderNativeInteraction(Activity activity) {
        if (nativeAdData == null || activity == null) {
            showFailStat("no native ad or activity");
            adListener.onAdShowFailed();
            return;
        }
        INativeAdRender base = createRender(null);
        // A render that cannot act as an interstitial is replaced by a NativeAdStyle29 built on
        // the activity.
        IInteractionAdRender render = wrapperRender(base instanceof IInteractionAdRender
                ? (IInteractionAdRender) base : new NativeAdStyle29(activity, null));
        render.setNativeDate(nativeAdData);
        Dialog dialog = new Dialog(activity);
        View adView = render.getAdContainer();
        ViewUtils.removeParent(adView);
        dialog.setContentView(adView);
        View close = render.getCloseBtn();
        if (close != null) {
            close.setOnClickListener(v -> dialog.dismiss());
        }
        // Every dismissal of the dialog ends here, whether from the close button or otherwise. It
        // unregisters the views and reports the close.
        dialog.setOnDismissListener(d -> {
            nativeAdData.unRegisterView();
            nativeAdData.notifyAdClose();
        });
        dialog.show();
        nativeAdData.notifyAdShow();
    }

    public void destroy() {
        // Cancelling the timeout stops a destroyed loader from later calling loadNext.
        MAIN.removeCallbacks(timeoutRunnable);
        if (nativeAdData != null) {
            nativeAdData.unRegisterView();
        }
    }

    protected void onDestroy() {
        destroy();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    // ---- facts and settings ----

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public int getAdType() {
        // -1 means there is no config item.
        return positionConfigItem == null ? -1 : positionConfigItem.getAdType();
    }

    public int getPositionType() {
        return positionConfigItem == null ? 0 : positionConfigItem.getAdPositionType();
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public boolean isSupportCalculateECPM() {
        // True only when the config holds a thirdEcpm. A bid price set through
        // setCurADSourceEcpmPrice does not count here.
        return positionConfigItem != null && positionConfigItem.getThirdEcpm() != null;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public boolean isSupportCache() {
        return true;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public void setTargetWorker(AdWorker adWorker, String sessionId) {
        this.targetWorker = adWorker;
        this.sessionId = sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Minutes a filled loader stays in the cache. */
    public void setCacheExpireTime(int minutes) {
        if (minutes > 0) {
            this.cacheExpireTime = minutes;
        }
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public void setVADPosIdRequest() {
        vADPosIdRequest = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    /** The loader as it goes into a cache. */
    public AdLoader toCache() {
        return this;
    }

    /** The loader whose ad was delivered to the worker, if this is it. */
    public AdLoader getSucceedLoader() {
        // Delegates to the worker; returns null when no worker is set.
        return targetWorker == null ? null : targetWorker.getSucceedLoader();
    }

    /**
     * The listener the platform code calls: load success goes to the tier, a show is counted,
     * the rest goes to the worker's listener.
     */
    private class LoaderListener implements IAdListener2 {
        @Override
        public void onAdLoaded() {
            onLoadSucceed();
        }

        @Override
        public void onAdFailed(String msg) {
            // The failure is recorded first, then the tier moves on. After a timeout, loadNext
            // returns early, but the statistic is still sent.
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdShowed() {
            // Only the first show is counted and sent to statistics. Later shows are still
            // forwarded to the worker's listener.
            if (!mIsNotifyShowEvent) {
                mIsNotifyShowEvent = true;
                // needRecordShowCount decides whether the show also counts under the item's record
                // key.
                AdCountRecorder.getInstance().recordShow(AdLoader.this, needRecordShowCount);
                stat("ad_show");
            }
            if (targetListener != null) targetListener.onAdShowed();
        }

        @Override
        public void onAdShowFailed() {
            if (targetListener != null) targetListener.onAdShowFailed();
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            if (targetListener instanceof IAdListener2) {
                ((IAdListener2) targetListener).onAdShowFailed(errorInfo);
            } else if (targetListener != null) {
                targetListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            mIsClick = true;
            // Every click is counted and sent, with no deduplication, unlike shows.
            AdCountRecorder.getInstance().recordClick();
            stat("ad_click");
            if (targetListener != null) targetListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            stat("ad_close");
            if (targetListener != null) targetListener.onAdClosed();
        }

        @Override
        public void onVideoFinish() {
            if (targetListener != null) targetListener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            if (targetListener != null) targetListener.onRewardFinish();
        }

        @Override
        public void onSkippedVideo() {
            if (targetListener != null) targetListener.onSkippedVideo();
        }

        @Override
        public void onStimulateSuccess() {
            if (targetListener != null) targetListener.onStimulateSuccess();
        }
    }
}
