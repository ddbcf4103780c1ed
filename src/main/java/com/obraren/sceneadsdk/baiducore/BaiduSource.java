package com.obraren.sceneadsdk.baiducore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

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
        String appId = params.getBaiduAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> keysByAdSource = params.getKeysByAdSource(getSourceType());
            if (keysByAdSource != null && keysByAdSource.size() > 0) {
                appId = keysByAdSource.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        initSucceed();
    }
}
