package com.obraren.sceneadsdk.oppocore;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

/**
 * OPPO广告源
 *
 */
public class OPPOSource extends AdSource {

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams adParams) {
        String adAppId = StringDecoder.decode("");
        String appId = adParams.getOppoAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> keysByAdSource = adParams.getKeysByAdSource(adAppId);
            if (keysByAdSource != null && keysByAdSource.size() > 0) {
                appId = keysByAdSource.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        InitParams initParams = new InitParams.Builder()
                .setDebug(adParams.isDebug())
                .build();
        MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                initSucceed();
            }

            @Override
            public void onFailed(String s) {
                initFailed();
            }
        });
    }

}
