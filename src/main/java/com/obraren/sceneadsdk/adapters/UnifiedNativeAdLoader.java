/*
 * Loads one native ad through the native unified ad SDK, wraps it as the shared native ad data and
 * drives its lifecycle. loadAfterInitNormalOrS2S builds a listener and requests a single ad. On
 * success the listener stores the first item in unifiedAd, records its eCPM, builds the wrapper
 * and marks the load as succeeded. On an empty result or an error it hands off through loadNext.
 * The bidding, resume, destroy and app-info methods do nothing while unifiedAd is null, so they
 * only take effect after a successful load.
 */
package com.obraren.sceneadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇原生广告
 */
public class UnifiedNativeAdLoader extends RewardVideoLoader {

    /**
     * Set only in onADLoaded from the first returned item and null until then; the null checks
     * below rely on that.
     */
    private NativeUnifiedADData unifiedAd;

    public UnifiedNativeAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String s2sToken) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, s2sToken);
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderNativeView();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks the SDK's internal fields by reflection down to the advertiser JSON
        Object innerData = ReflectionUtils.getFieldValue(unifiedAd, unifiedAd.getClass(), StringDecoder.decode("UA=="));
        Object adInfo = ReflectionUtils.getFieldValue(innerData, innerData.getClass(), StringDecoder.decode("VA=="));
        Object composerNativeAd = ReflectionUtils.getFieldValue(adInfo, adInfo.getClass().getSuperclass(), StringDecoder.decode("fQ=="));

        JSONObject jsonObject = (JSONObject) composerNativeAd;

        return jsonObject;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The SDK reports results through this listener, so it must exist before the request is
        // made.
        NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as no fill and moves on without a loss report or
                // failure stat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                } else {
                    // Only the first item is kept, matching the count of one passed to loadData.
                    unifiedAd = list.get(0);
                    //记录广告平台收益
                    updateEcpmPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());
                    // The wrapper is built before loadSucceed and onAdLoaded, so listeners find
                    // the data ready.
                    nativeAdData = new GdtNativeAd(unifiedAd, sceneAdId, getSource().getSourceType(), positionId, adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Reports a loss with an empty winner source and a zero price before falling
                // through to the next source.
                reportLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("dnJhfl9ZUVBBEV5YdHZ1SkdaQQsR") + adError.getErrorCode() + StringDecoder.decode("HRY=") + adError.getErrorMsg());
                loadNext();
                //加载失败埋点统计
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("HA==") + adError.getErrorMsg());

            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        // A null or empty s2sToken selects the plain constructor; otherwise the token is passed on
        // for the server-to-server path.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeAdListener);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeAdListener, s2sToken);
        }
        nativeUnifiedAD.loadData(1);

    }

    @Override
    protected void notifyBiddingWin() {
        if (unifiedAd != null) {
            // The winning notification carries lossAdLoaderEcpmFen as its price.
            unifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base cleanup runs first, then the SDK ad is destroyed.
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    public void fillAppInfo(NativeAdStyle29 adStyle29) {
        // All four app fields are copied only when both the ad and its app info exist; otherwise
        // the style keeps its current values.
        if (unifiedAd != null && unifiedAd.getAppMiitInfo() != null) {
            adStyle29.setAdAppVersionName(unifiedAd.getAppMiitInfo().getVersionName());
            adStyle29.setAdAppAuthorName(unifiedAd.getAppMiitInfo().getAuthorName());
            adStyle29.setAdAppPrivacyAgreement(unifiedAd.getAppMiitInfo().getPrivacyAgreement());
            adStyle29.setAdAppPermissions(unifiedAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected void reportBiddingWin(String winSource, int divideEcpmPrice) {
        if (unifiedAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("1I+G17+I2omp") + getSource().getSourceType() + StringDecoder.decode("3oq51oub0pWy1Yy72o6q") + positionId + StringDecoder.decode("EdOurNSEldCZo9WLptWbptGOhNSVh92GldeJuduPotGOq9eUmdGLuNegjHN0dtqJqQ==") + winSource + StringDecoder.decode("3oq52o6r0o6q1quyUFFAVdqJqQ==") + divideEcpmPrice);
            unifiedAd.sendLossNotification(divideEcpmPrice, 1, winSource);
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        if (render instanceof NativeAdStyle29) {
            fillAppInfo((NativeAdStyle29) render);
        }
        return super.wrapperRender(render);
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

}
