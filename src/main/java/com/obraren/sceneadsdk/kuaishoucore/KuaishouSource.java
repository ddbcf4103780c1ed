/*
 * Ad source that reports its decoded source type and counts ad types 2, 5 and 12 as video. Its
 * init succeeds only when an app id or key is present.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 快手广告源
 */
public class KuaishouSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isVideoAd(int adType) {
        return adType == 2 || adType == 5 || adType == 12;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Exactly one of initFailed and initSucceed runs. An empty or null id logs, fails and
        // returns before the success call.
        if (TextUtils.isEmpty(appIdOrKey(params.getKuaiShouAppId(), params))) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        initSucceed();
    }
}
