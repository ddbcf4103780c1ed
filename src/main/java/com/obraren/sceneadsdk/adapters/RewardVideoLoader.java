package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.net.NoticeUrlRequest;
import com.obraren.sceneadsdk.base.utils.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class RewardVideoLoader extends ABIDAdLoader {
    private static final String winPriceMacro = StringDecoder.decode("");
    private static final String lossSourceMacro = StringDecoder.decode("");
    private static final String lossReasonMacro = StringDecoder.decode("");
    protected Activity activity;
    protected final int biddingMode = EcpmAdjustConfig.getInstance().getBiddingMode();

    public RewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(context, adSource, positionConfig, adListener, params, positionId);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    protected RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener listener, String token) {
        Boolean isVolumeOn = null;
        if (mutedConfig != 0) {
            isVolumeOn = mutedConfig != 1;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(token)) {
            if (isVolumeOn == null) {
                rewardVideoAD = new RewardVideoAD(
                        context,
                        appId,
                        listener);
            } else {
                rewardVideoAD = new RewardVideoAD(
                        context,
                        appId,
                        listener,
                        isVolumeOn);
            }
        } else {
            if (isVolumeOn != null) {
                rewardVideoAD = new RewardVideoAD(
                        context,
                        appId,
                        listener,
                        isVolumeOn,
                        token);
            } else {
                rewardVideoAD = new RewardVideoAD(
                        context,
                        appId,
                        listener,
                        true,
                        token);

            }
        }
        final ServerSideVerificationOptions rewardVideoAdOptions = new ServerSideVerificationOptions.Builder().
                setUserId(makeRewardCallbackUserid()).
                setCustomData(makeRewardCallbackExtraData()).
                build();
        rewardVideoAD.setServerSideVerificationOptions(rewardVideoAdOptions);
        return rewardVideoAD;
    }
    
    @Override
    protected boolean isBiddingModeS2s() {
        return biddingMode == 1;
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * @return 广点通广告源的appId
     */
    public String getAppId2() {
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    protected void loadAfterInit() {
        if (property == 5) {
            if (biddingMode == 1) {
                //s2s竞价模式,发起s2s竞价请求
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                GdtS2SBidRequest.getInstance().requestBid(getAppId2(), positionId, buyerId, new NetCallback<GdtS2SBidResponse>() {

                    private void postFailure(final String msg, final String errorNo) {
                        ThreadUtils.Executor.runOnMain(() -> handleFailure(msg, errorNo));
                    }

                    private void handleFailure(String msg, String errorNo) {
                        if (isTimeOut) {
                            return;
                        }
                        loadNext();
                        loadFailStat(msg + StringDecoder.decode("") + errorNo);
                        reportLoss("", 0, 4);
                    }

                    @Override
                    public void onFail(String message) {
                        postFailure(message, String.valueOf(504));
                    }

                    @Override
                    public void onSuccess(GdtS2SBidResponse instance) {
                        ThreadUtils.Executor.runOnMain(() -> handleSuccess(instance));
                    }

                    private void handleSuccess(GdtS2SBidResponse gdtS2SModel) {
                        if (isTimeOut) {
                            return;
                        }
                        String token = gdtS2SModel.token;
                        List<GdtS2SBidResponse.Bid> gdtS2SModelBid = gdtS2SModel.bids;
                        if (gdtS2SModelBid == null || gdtS2SModelBid.isEmpty()) {
                            postFailure(gdtS2SModel.message, StringDecoder.decode(""));
                            return;
                        }
                        List<GdtS2SBidResponse.Bid.Item> gdtS2SModelBidItem = gdtS2SModelBid.get(0).items;
                        if (gdtS2SModelBidItem == null || gdtS2SModelBidItem.isEmpty()) {
                            postFailure(gdtS2SModel.message, StringDecoder.decode(""));
                            return;
                        }
                        GdtS2SBidResponse.Bid.Item itemModel = gdtS2SModelBidItem.get(0);
                        String itemModelPrice = itemModel.price;
                        if (itemModelPrice != null) {
                            try {
                                Double dPrice = Double.parseDouble(itemModelPrice) / 100;
                                loadAfterInitS2S(token, dPrice, itemModel.winNotifyUrl, itemModel.lossNotifyUrl);
                                return;
                            } catch (Exception ignore) {
                            }
                        }
                        postFailure(gdtS2SModel.message, StringDecoder.decode(""));
                    }

                });
            } else {
                //非s2s模式,正常流程
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }

        }
        else {
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }

    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender adRender) {
        return new NativeAdRenderWrapper(adRender);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender adRender) {
        return new InteractionAdRenderWrapper(adRender);
    }

    protected void updateEcpmPrice(int priceCode, String price) {
        //s2s竞价模式且返回了ecpm
        if (property == 5) {
            if (biddingMode == 1) {
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            }
            //非s2s模式并且获取到ecpm价格
            else if (priceCode != -1) {
                double dPrice = ((double) priceCode) / 100;
                setCurADSourceEcpmPrice(dPrice);
            }
        }
        else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(price));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        JSONObject advertisersInformationRead = null;
        JSONObject advertisersInformation = null;
        try {
            advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null) {
                advertisersInformationRead = new JSONObject();
                advertisersInformationRead.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                advertisersInformationRead.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                advertisersInformationRead.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));

                JSONObject appinfo = new JSONObject(advertisersInformation.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                advertisersInformationRead.put(StringDecoder.decode(""), appinfo.optString(StringDecoder.decode(""), null));
                advertisersInformationRead.put(StringDecoder.decode(""), appinfo.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            if (advertisersInformationRead != null) {
                mStatisticsAdBean.setAdAppName(advertisersInformationRead.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(advertisersInformationRead.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(advertisersInformationRead.optString(StringDecoder.decode(""), null));

                mStatisticsAdBean.setAdDesc(advertisersInformationRead.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(advertisersInformationRead.optString(StringDecoder.decode(""), null));
            }
        }
    }

    @Override
    protected void biddingLossNotifyServer() {
        String sourceValue = DeviceUtils.getSourceTypeName(winEcpmAdLoader.getSource().getSourceType());
        reportLoss(sourceValue, winAdLoaderEcpmFen, 1);
    }

    @Override
    protected void biddingWinNotifyServer() {
        String url = winNotifyUrl;
        if (url == null || property != 5 || biddingMode != 1) {
            return;
        }
        url = url.replace(winPriceMacro, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
        NetRequestFactory.Request request = NoticeUrlRequest.getInstance(AdCoreContext.getContext());
        winNotifyUrl = url;
        request.setUrl(url);
        request.setSuccessListener(this::onWinNotifySuccess);
        request.setErrorListener(this::onWinNotifyError);
        ((NoticeUrlRequest) request.getRequest()).send();
    }

    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            String type;
            if (loser.getSource().getSourceType().equals(StringDecoder.decode(""))) {
                type = StringDecoder.decode("");
            } else {
                type = StringDecoder.decode("");
            }
            reportBiddingWin(type, winAdLoaderEcpmFen);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader winner) {
        super.biddingECPMWin(winner);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            notifyBiddingWin();
        }
    }

    protected abstract void reportBiddingWin(String adSource, int adLoaderEcpmFen);

    protected abstract void notifyBiddingWin();

    protected void reportLoss(String sourceValue, int lossAdLoaderEcpmFen, int rawValue) {
        String url = lossNotifyUrl;
        if (url == null || property != 5 || biddingMode != 1) {
            return;
        }
        // 价格
        url = url.replace(winPriceMacro, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
        // 来源
        url = url.replace(lossSourceMacro, sourceValue);
        // 失败编号
        lossNotifyUrl = url.replace(lossReasonMacro, String.valueOf(rawValue));

        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossNotifyUrl);
        //向广点通服务器上报失败通告
        NetRequestFactory.Request request = NoticeUrlRequest.getInstance(AdCoreContext.getContext());
        request.setUrl(lossNotifyUrl);
        request.setSuccessListener(this::onLossNotifySuccess);
        request.setErrorListener(this::onLossNotifyError);
        ((NoticeUrlRequest) request.getRequest()).send();
    }

    private void onWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onLossNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
