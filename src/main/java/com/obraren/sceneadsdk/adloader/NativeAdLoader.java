package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲Draw信息流广告加载
 *
 */
public class NativeAdLoader extends BaseAdWorker {

    private TTDrawFeedAd drawFeedAd;

    public NativeAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    public void destroy() {
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createTtAdNative().loadDrawFeedAd(createAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                drawFeedAd = ads.get(0);
                setRequestIds(drawFeedAd.getMediaExtraInfo());
                drawFeedAd.setCanInterruptVideoPlay(true);
                nativeAdData = new CsjNativeAd(drawFeedAd, adListener, NativeAdLoader.this);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 9);
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        render = super.wrapperRender(render);
        if (render instanceof VideoDrawStyle)
            return render;

        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null)
            return render;

        VideoDrawStyle drawRender = new VideoDrawStyle(application, container);
        if (params.getDrawVideoBtnColors() != null) {
            drawRender.setBtnBackgroundColors(params.getDrawVideoBtnColors());
        }
        if (params.getDrawVideoBtnTextColor() != 0) {
            drawRender.setBtnTextColor(params.getDrawVideoBtnTextColor());
        }
        return drawRender;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Class clazz = drawFeedAd.getClass();
        Field tobjField = clazz.getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        tobjField.setAccessible(true);

        Object tobj = tobjField.get(drawFeedAd);
        Class pojoClazz = tobj.getClass();
        Method jsonObejctMethod = pojoClazz.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonObejctMethod.invoke(tobj);
    }

}
