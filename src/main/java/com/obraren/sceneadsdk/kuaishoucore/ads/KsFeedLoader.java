package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流广告（仅支持banner广告的方式）
 */
public class KsFeedLoader extends KsBaseLoader {

    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener adInteractionListener;

    public KsFeedLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String abId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, abId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        final KsScene.Builder sceneBuilder = createSceneBuilder();
        sceneBuilder.adNum(1);
        if (null != params && null != params.getBannerContainer()) {
            int width = params.getBannerContainer().getWidth();
            if (0 != width) {
                sceneBuilder.width(width);
            }
        }
        runWhenSdkReady(() -> loadFeedAd(sceneBuilder));
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {


            Field field = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
            //修改可见性
            field.setAccessible(true);
            //获取对某个对象属性的值
            Object result = field.get(feedAd);
            if (result != null) {
                return (AdInfo) result;
            } else {
                return null;
            }
    }

    private void loadFeedAd(KsScene.Builder sceneBuilder) {
        //创建feedScene
        KsScene scene = sceneBuilder.build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                String adLog = StringDecoder.decode("") + code + StringDecoder.decode("") + msg;
                LogUtils.loge(AD_LOG_TAG, adLog);

                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAds) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                if (null == feedAds || feedAds.size() <= 0 || feedAds.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                feedAd = feedAds.get(0);
                feedAd.setVideoSoundEnable(false);
                adInteractionListener = new KsFeedAd.AdInteractionListener() {
                    // 广告的展示
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onAdShowed();
                        }
                    }

                    // 广告的点击
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onAdClicked();
                        }
                    }

                    // 点击不感兴趣时按广告关闭处理
                    @Override
                    public void onDislikeClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                };
                feedAd.setAdInteractionListener(adInteractionListener);
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (null != feedAd && null != activity) {
            View expressView = feedAd.getFeedView(activity);
            if (expressView.getParent() != null)
                return;

            if (null != params && null != params.getBannerContainer()) {
                feedAd.setAdInteractionListener(adInteractionListener);
                params.getBannerContainer().addView(feedAd.getFeedView(activity));
            }
        }
    }
}
