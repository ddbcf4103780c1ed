package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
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

/**
 * 穿山甲信息流广告
 */
public class NativeFeedAdWorker extends BaseAdWorker {

    private TTNativeAd nativeAd;

    public NativeFeedAdWorker(Context context,
                              AdSource adSource,
                              PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener,
                              AdWorkerParams adParams,
                              String adSourcePositionId) {
        super(context, adSource, positionConfigItem, adListener, adParams, adSourcePositionId);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // 渲染广告
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createTtAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                nativeAd = ads.get(0);

                setRequestIds(nativeAd.getMediaExtraInfo());

                nativeAdData = new CsjNativeAd(nativeAd, adListener, NativeFeedAdWorker.this);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                // 是否支持 DeepLink 下载类广告
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        applyPrimeRit(builder);

        AdSlot adSlot = builder.build();
        return adSlot;
    }

    @Override
    protected String getBiddingToken() {
        AdSlot adslot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adslot, false, 1);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object value = null;

        Class<?> clz = nativeAd.getClass();

        Field exVarField = clz.getSuperclass().getDeclaredField(StringDecoder.decode(""));
        exVarField.setAccessible(true);
        value = exVarField.get(nativeAd);

        clz = value.getClass();

        Method method = clz.getDeclaredMethod(StringDecoder.decode(""));
        value = method.invoke(value);

        return (JSONObject) value;
    }
}
