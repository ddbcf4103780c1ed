package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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
 * 穿山甲插屏模版广告Controller
 */
public class VideoAdLoader extends BaseAdWorker {

    private TTNativeExpressAd expressAd;
    private TTNativeExpressAd.AdInteractionListener interactionListener;

    private int adStyle;

    public VideoAdLoader(Context context, AdSource adData, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String adSourceId) {
        super(context, adData, positionConfigItem, listener, adWorkerParams, adSourceId);
        adStyle = positionConfigItem.getAdStyle();
    }

    private AdSlot buildAdSlot() {
        int width = 350;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, getExpressHeight(width))
                .setImageAcceptedSize(640, 320);
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        applyPrimeRit(builder);
        return builder.build();
    }

    private int getExpressHeight(int width) {
        if (this.adStyle == 52) {
            return width;
        } else if (this.adStyle == 53) {
            return width / 2 * 3;
        } else if (this.adStyle == 54) {
            return width / 3 * 2;
        } else {
            return 0;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (expressAd != null && activity != null) {
            expressAd.setDownloadListener(new AdDownloadListener(VideoAdLoader.this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        createTtAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = ads.get(0);
                setRequestIds(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(VideoAdLoader.this));
                interactionListener = new TTNativeExpressAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
						if(adListener != null){
							adListener.onAdLoaded();
						}
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                };

                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.render();
            }
        });
    }

	@Override
	protected JSONObject getAdvertisersInformation() throws Throwable {
		Field declaredField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
		declaredField.setAccessible(true);
		Object object = declaredField.get(expressAd);
		Class<?> objectClass = object.getClass();
		Method method = objectClass.getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
		return (JSONObject) method.invoke(object);
	}

	@Override
	protected String getBiddingToken() {
		return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
	}
}
