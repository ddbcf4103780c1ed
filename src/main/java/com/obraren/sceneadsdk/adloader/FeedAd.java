package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class FeedAd extends BaseAdWorker {
    private TTFeedAd feedAd;

    public FeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String scene) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, scene);
        renderControlEnabled = true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = buildFeedAdSlot();
        createTtAdNative().loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                } else {
                    feedAd = ads.get(0);
                    nativeAdData = new CsjNativeAd(feedAd, adListener,FeedAd.this);
                    setRequestIds(ads.get(0).getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    private AdSlot buildFeedAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                /**回调时使用**/
                .setUserID(makeRewardCallbackUserid()) //用户id
                .setMediaExtra(makeRewardCallbackExtraData()) //附加参数
                .setOrientation(1);//期望视频的播放方向

        applyPrimeRit(builder);


        if (renderControlEnabled) {
            builder.supportRenderControl();//支持渲染控制
        }

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field filed = feedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        filed.setAccessible(true);
        Object advertisersInformation = filed.get(feedAd);
        Method analyticMethod = advertisersInformation.getClass().getDeclaredMethod(
                StringDecoder.decode(""));
        return (JSONObject) analyticMethod.invoke(advertisersInformation);
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildFeedAdSlot(), false, 5);
    }

}
