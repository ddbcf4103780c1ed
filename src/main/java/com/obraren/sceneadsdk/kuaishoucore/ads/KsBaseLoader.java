package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.kuaishoucore.model.AdInfoRequest;
import com.obraren.sceneadsdk.kuaishoucore.model.AdResponse;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手的联盟类
 */
public abstract class KsBaseLoader extends ABIDAdLoader {

    protected String bidResponse;

    public KsBaseLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String abTestId) {
        super(context, adSource, positionConfigItem, adListener, params, abTestId);
    }

    /**
     * 上报竞价失败（{@link #isBiddingMode()}==true）
     * @param code 错误码
     * @param msg 错误信息
     */
    private void reportLoadFail(String code, String msg){
        ThreadUtils.post(() -> handleBidFailure(code, msg));
    }

    private void onWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 加载失败处理
     * @param code 失败码
     * @param msg 失败原因
     */
    private void handleBidFailure(String code, String msg) {
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(code + StringDecoder.decode("") + msg);
        biddingLossNotifyServer();
    }


    private String buildBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        KsScene ksScene = createSceneBuilder().build();
        return KsAdSDK.getLoadManager().getBidRequestToken(ksScene);
    }

    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl == null) {
            return;
        }
        String url = winNotifyUrl.replace(StringDecoder.decode(""), String.valueOf(getEcpmByProperty()));
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("")+url);
        NetRequestFactory.RequestBuilder requestBuilder = NetRequest.create(AdCoreContext.getContext());
        requestBuilder.setUrl(url);
        requestBuilder.setSuccessListener((Response.Listener<String>) response -> onWinNotifySuccess(response));
        requestBuilder.setErrorListener(error -> onWinNotifyError(error));
        NetRequest request = (NetRequest) requestBuilder.build();
        request.execute();
    }

    @Override
    protected void biddingLossNotifyServer() {
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return isBiddingMode();
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            String bidToken = buildBidToken();
            if (TextUtils.isEmpty(bidToken)) {
                // 获取竞价token失败
                reportLoadFail(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            AdInfoRequest.getInstance().requestAdInfo(bidToken, positionId,
                    new NetCallback<AdResponse>() {
                        @Override
                        public void onSuccess(AdResponse response) {
                            AdResponse.AdResponseData adResponseData = response.ksOriginResponse;
                            if (adResponseData == null) {
                                reportLoadFail(String.valueOf(504), StringDecoder.decode(""));
                                return;
                            }
                            List<AdResponse.AdResponseData.AdBid> adBidList = adResponseData.adBids;
                            if (adBidList == null || adBidList.isEmpty()) {
                                reportLoadFail(String.valueOf(504), StringDecoder.decode(""));
                                return;
                            }
                            AdResponse.AdResponseData.AdBid adBid = adBidList.get(0);
                            if (!TextUtils.isEmpty(adBid.ecpm)) {
                                try {
                                    adBid.bidEcpm = adBid.ecpm;
                                    //价格（ecpm）填充进竞价url中
                                    if (adBid.winNoticeUrl != null) {
                                        adBid.winNoticeUrl = adBid.winNoticeUrl.replace(StringDecoder.decode(""), adBid.bidEcpm);
                                    }
                                    //快手返回的是分
                                    Double price = Double.parseDouble(adBid.ecpm) / 100;
                                    bidResponse = JSON.toJSONString(adResponseData);
                                    loadAfterInitS2S(bidResponse, price, adBid.winNoticeUrl, null);
                                    return;
                                } catch (Exception e) {
                                }
                            }
                            reportLoadFail(String.valueOf(504), StringDecoder.decode(""));
                        }

                        @Override
                        public void onFail(String msg) {
                            // 竞价请求失败
                            reportLoadFail(String.valueOf(504), msg);
                        }
                    }
            );
        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * 在初始化后运行，需要考虑初始化失败的情况
     * @param runnable 初始化完成后需要做的代码
     */
    protected void runWhenSdkReady(Runnable runnable) {
        if (null == KsAdSDK.getLoadManager()) {
            loadNext();
            loadFailStat(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    /**
     * 需要构建KsScene.Builder，含联盟竞价
     * @return Builder
     */
    protected KsScene.Builder createSceneBuilder() {
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> extra = new HashMap<>();
        extra.put(StringDecoder.decode(""), makeRewardCallbackUserid());
        extra.put(StringDecoder.decode(""), makeRewardCallbackExtraData());
        sceneBuilder.rewardCallbackExtraData(extra);
        if (!TextUtils.isEmpty(bidResponse)) {
            sceneBuilder.setBidResponse(bidResponse); //竞价广告
        }
        return sceneBuilder;
    }

    /**
     * 设置广告主信息
     */
    @Override
    protected void setAdvertisersEvent() {
        AdInfo adInfo;
        try {
            adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
        if (adBaseInfo != null) {
            if (!TextUtils.isEmpty(adBaseInfo.appName)) {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }
            mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }
}
