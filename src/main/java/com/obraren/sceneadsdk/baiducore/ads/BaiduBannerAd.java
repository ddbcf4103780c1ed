package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class BaiduBannerAd extends AdLoader {

    public BaiduBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, config, adListener, adWorkerParams, positionId);
        new AtomicBoolean(false);
    }

    /**
     * Never cached.
     */
    @Override
    public boolean isSupportCache() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // Only shows the banner container; it must not be null here.
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAfterInit() {
        // Every load fails at once with code -100 and moves on to the next source, so this loader
        // never supplies an ad.
        loadFailStat(-100, StringDecoder.decode(""));
        loadNext();
    }
}
