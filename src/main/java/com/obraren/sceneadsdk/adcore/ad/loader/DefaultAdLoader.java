/*
 * Loader used for a source or ad type that has no support: a load records a failure and hands
 * over, and a show fails at once.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Loader of a source or ad type the SDK does not support: it never has an ad.
 */
public class DefaultAdLoader extends AdLoader {
    public DefaultAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                           IAdListener listener, AdWorkerParams params, String position) {
        super(context, source, item, listener, params, position);
    }

    @Override
    protected void loadAfterInit() {
        // The failure is recorded first, so the statistics say why this loader produced nothing,
        // and then loadNext hands the load on.
        loadFailStat("unsupported ad type");
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        adListener.onAdShowFailed();
    }
}
