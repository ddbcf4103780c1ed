package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Reports a local ad cache that could not be read.
 */
public class AdCacheErrorReporter {
    public static void reportError(StatisticsAdBean bean) {
        // bean must not be null; null fields are written as "null".
        LogUtils.loge("SceneAdSdk.Cache", "cache error " + bean.positionId + ": " + bean.message + " " + bean.content);
    }
}
