/*
 * Builds the Heytap loader for a position from its configured ad type; types other than 1, 3, 4, 5
 * and 6, or a null config, give null.
 */
package com.obraren.sceneadsdk.heytap;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String positionId) {
        // A null config becomes -1, which matches no branch.
        int adType = config == null ? -1 : config.getAdType();
        // Picks the loader by the position's ad type
        if (adType == 1) {
            // Every branch passes the same arguments, so all of these loaders share one
            // constructor shape.
            return new HeytapBannerAdWorker(context, source, config, adListener, params, positionId);
        } else if (adType == 3) {
            return new HeytapInterstitialAdWorker(context, source, config, adListener, params, positionId);
        } else if (adType == 4) {
            return new NativeAdvanceAdLoader(context, source, config, adListener, params, positionId);
        } else if (adType == 5) {
            return new RewardVideoAdLoader(context, source, config, adListener, params, positionId);
        } else if (adType == 6) {
            return new HeytapInterstitialVideoAdWorker(context, source, config, adListener, params, positionId);
        }
        // Callers must handle null, because unknown types get no loader.
        return null;
    }
}
