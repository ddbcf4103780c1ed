/*
 * Ad source for the GDT SDK. init gets an app id from the params, starts GDTAdSdk with it and
 * reports success. When the id is empty, it reports failure without starting the SDK.
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 优量汇（广点通）广告源
 */
public class GDTSource extends AdSource {

    /**
     * Set only after a successful init; null before that.
     */
    private String appId;

    @Override
    public String getSourceType() {
        // The same source type the GDT loaders and native ads check for
        return StringDecoder.decode("dnJh");
    }

    @Override
    public boolean isVideoAd(int adType) {
        // 7 and 22 are reward videos, 13 the full-screen video
        return adType == 7 || adType == 13 || adType == 22;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        String id = appIdOrKey(params.getGdtAppId(), params);
        // An empty id stops init here, so getAppId stays null.
        if (TextUtils.isEmpty(id)) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        appId = id;
        // Success is reported right after GDTAdSdk.init returns.
        GDTAdSdk.init(context, appId);
        initSucceed();
    }

    public String getAppId() {
        return appId;
    }
}
