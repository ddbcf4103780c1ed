package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Marks in a loader's statistics why it was left out of a load, or an error.
 */
public class AdStatisticsHelper {
    private static final String TAG = "SceneAdSdk.Stat";

    /** @param reason 1 enough quota left, 2 position type limit, 3 platform quota, 4 show count */
    public static void markStatistics(StatisticsAdBean bean, int reason) {
        // A null bean is ignored, so callers need not check it first.
        if (bean != null) {
            bean.filterReason = reason;
            LogUtils.logd(TAG, "filtered " + bean.adPlatform + " " + bean.adId + " reason " + reason);
        }
    }

    /**
     * Stores the code and message on the bean and logs a warning. A null bean does nothing.
     */
    public static void recordError(StatisticsAdBean bean, int code, String message) {
        if (bean != null) {
            bean.errorCode = code;
            bean.message = message;
            LogUtils.logw(TAG, "error " + bean.adPlatform + " " + bean.adId + " " + code + " " + message);
        }
    }
}
