package com.obraren.sceneadsdk.adloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAdWorker extends ABIDAdLoader {

    protected String bidToken;
    protected boolean renderControlEnabled;

    protected BaseAdWorker(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String sceneAdRequestId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdRequestId);
    }

    private void onWinNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void postLoadFailed(String s, String msg) {
        ThreadUtils.runOnMainThread(() -> loadFailed(s, msg));
    }

    private void onS2sLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }


    private void onLossNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onS2sLossNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onWinNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }


    private void loadFailed(String s, String msg) {
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(s + StringDecoder.decode("") + msg);

        biddingLossNotifyServer();
    }

    @Override
    protected void biddingLossNotifyServer() {
        if (lossNotifyUrl == null || !isBiddingMode()) {
            return;
        }
        String pt = "";
        if (winEcpmAdLoader != null) {
            String sourceType = winEcpmAdLoader.getSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                pt = StringDecoder.decode("");
            }
        }
        List<String> priceList = JSON.parseArray(lossNotifyUrl, String.class);
        if (priceList != null) {
            for (String win_notice_url : priceList) {
                win_notice_url = win_notice_url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                win_notice_url = win_notice_url.replace(StringDecoder.decode(""), String.valueOf(winAdLoaderEcpmFen));
                win_notice_url = win_notice_url.replace(StringDecoder.decode(""), pt);
                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + winAdLoaderEcpmFen
                        + StringDecoder.decode("") + pt);
                BaseNetRequest.Builder request = NetRequest.create(AdCoreContext.getContext());
                request.setUrl(win_notice_url);
                request.setSuccessListener((Response.Listener<String>) url -> onLossNotifySuccess(url));
                request.setErrorListener(error -> onLossNotifyError(error));
                ((NetRequest) request.build()).send();
            }
        }
    }

    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        super.biddingS2sHadLoadGetNoAD();
        List<String> priceList = JSON.parseArray(lossNotifyUrl, String.class);
        if (priceList != null) {
            for (String win_notice_url : priceList) {
                win_notice_url = win_notice_url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + win_notice_url);
                BaseNetRequest.Builder request = NetRequest.create(AdCoreContext.getContext());
                request.setUrl(win_notice_url);
                request.setSuccessListener((Response.Listener<String>) url -> onS2sLossNotifySuccess(url));
                request.setErrorListener(error -> onS2sLossNotifyError(error));
                ((NetRequest) request.build()).send();
            }
        }
    }

    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl == null || !isBiddingMode()) {
            return;
        }
        List<String> priceList = JSON.parseArray(winNotifyUrl, String.class);
        if (priceList != null) {
            for (String winNotifyUrlItem : priceList) {
                BaseNetRequest.Builder request = NetRequest.create(AdCoreContext.getContext());
                request.setUrl(winNotifyUrlItem);
                request.setSuccessListener((Response.Listener<String>) url -> onWinNotifySuccess(url));
                request.setErrorListener(error -> onWinNotifyError(error));
                ((NetRequest) request.build()).send();
            }
        }
    }

    @Override
    protected void loadADWhenS2SSuccess() {
        double ecpm = lossAdLoaderEcpmFen / 1000.0 / 100.0;
        bidToken = bidToken.replace(StringDecoder.decode(""), ecpm + "");
        super.loadADWhenS2SSuccess();
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            if (TextUtils.isEmpty(getBiddingToken())) {
                postLoadFailed(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            ConfigRequest.getInstance().requestConfig(getBiddingToken(), sceneAdId, positionId, new NetCallback<BidResponse>() {
                @Override
                public void onSuccess(final BidResponse result) {
                    ThreadUtils.runOnMainThread(() -> {
                        if (isTimeOut) {
                            return;
                        }
                        bidToken = result.adMarkup;
                        if (!TextUtils.isEmpty(bidToken)) {
                            try {
                                double price = Double.parseDouble(result.price);
                                //收集竞胜接口
                                List<String> win_notice_url = result.winNoticeUrls;
                                //收集竞败接口
                                List<String> loss_notice_url = result.lossNoticeUrls;
                                loadAfterInitS2S(bidToken, price, JSON.toJSONString(win_notice_url), JSON.toJSONString(loss_notice_url));
                                return;
                            } catch (Exception e) {
                            }
                        }
                        //有缺失的字段，错误上报
                        String failStatus = result.statusCode;
                        String errorMsg = result.desc;
                        errorMsg = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                        postLoadFailed(failStatus, errorMsg);
                    });
                }

                @Override
                public void onFail(final String errorMsg) {
                    postLoadFailed(String.valueOf(504), errorMsg);
                }
            });
        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    protected void applyPrimeRit(AdSlot.Builder adSlotBuilder) {
        if (EcpmAdjustConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + targetCSJPrimeId
                    + StringDecoder.decode("") + randomCsjSeqId);
            adSlotBuilder.setPrimeRit(targetCSJPrimeId).setAdloadSeq(randomCsjSeqId);
        } else {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        }
    }

    protected AdSlot createAdSlot() {
        int slotWidth = ScreenUtils.getAppScreenWidth();
        int slotHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(slotWidth, slotHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1);
        applyPrimeRit(builder);

        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        if (getAdSourceType() == AdSourceType.SPLASH && params != null) {
            ViewGroup adContainer = params.getBannerContainer();
            if (adContainer != null) {
                int widthPx = adContainer.getWidth();
                int heightPx = adContainer.getHeight();
                if (widthPx > 0 && heightPx > 0) {
                    builder.setImageAcceptedSize(widthPx, heightPx);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }
        return builder.build();
    }

    @Override
    protected void setAdvertisersEvent() {
        JSONObject curExtra = null;
        try {
            Object curTTCustomPangolinAd = getAdvertisersInformation();
            if (curTTCustomPangolinAd != null) {
                if (((JSONObject) curTTCustomPangolinAd).has(StringDecoder.decode(""))) {
                    curExtra = new JSONObject(((JSONObject) curTTCustomPangolinAd).optString(StringDecoder.decode(""), StringDecoder.decode("")));
                    curExtra.put(StringDecoder.decode(""), ((JSONObject) curTTCustomPangolinAd).optString(StringDecoder.decode(""), null));
                    curExtra.put(StringDecoder.decode(""), ((JSONObject) curTTCustomPangolinAd).optString(StringDecoder.decode(""), null));
                }
            }
        } catch (Throwable t) {
            LogUtils.loge(null, StringDecoder.decode(""));
            if (getAdReflectionObject() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdReflectionObject().getClass().getName());
            }
        } finally {
            if (curExtra != null) {
                mStatisticsAdBean.setAdAppName(curExtra.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(curExtra.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(curExtra.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(curExtra.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(curExtra.optString(StringDecoder.decode(""), null));
            }
        }
    }

    protected TTAdNative createTtAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    protected void setRequestIds(Map<String, Object> csjExtraData) {
        if (csjExtraData != null) {
            Object csjRequestIdObj = csjExtraData.get(StringDecoder.decode(""));
            if (csjRequestIdObj instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) csjRequestIdObj);
                mStatisticsAdBean.setPlacementRequestId((String) csjRequestIdObj);
            }
        }
    }

    protected Object getAdReflectionObject() {
        return null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    protected abstract String getBiddingToken();

}
