/*
 * Ad source whose type string comes from a decoded constant, which treats ad types 2, 5 and 6 as
 * video. Its init succeeds only when an app id or key can be resolved.
 */
package com.obraren.sceneadsdk.baiducore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 百度广告源
 */
public class BaiduSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isVideoAd(int adType) {
        return adType == 2 || adType == 5 || adType == 6;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // TextUtils.isEmpty treats null and empty alike; either one logs an error and reports
        // failure, and initSucceed is not called.
        if (TextUtils.isEmpty(appIdOrKey(params.getBaiduAppId(), params))) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        initSucceed();
    }
}
