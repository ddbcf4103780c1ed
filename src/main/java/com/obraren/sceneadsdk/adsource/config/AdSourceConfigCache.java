/*
 * Holds one process-wide map of AdSourceIDConfig entries keyed by string, filled from
 * AdCacheStore. init or initDefault must run before getInstance, which otherwise throws
 * IllegalStateException. reset clears the current map and then reloads it from the store. Lookups
 * return null for a missing key or a null map.
 */
package com.obraren.sceneadsdk.adsource.config;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigCache {

    public static final String TAG = com.taltavan.tomatoweather.StringDecoder.decode("SVtGUVVWUEZXWm53cW1jd2BncHQ=");

    /**
     * Replaced wholesale on every init, never merged with earlier entries.
     */
    private Map<String, AdSourceIDConfig> configMap = new HashMap<>();

    private static AdSourceConfigCache instance;

    private AdSourceConfigCache() {
    }

    @Deprecated
    public static void init(Context context) {
        // The Context argument is unused. Only the first call creates the instance; later calls
        // just reload the map.
        if (instance == null) {
            instance = new AdSourceConfigCache();
        }
        instance.configMap = AdCacheStore.getAdSourceIdConfigMap();
        String s = com.taltavan.tomatoweather.StringDecoder.decode("1Ium17m13LC+1oyY0Yq73bqk1Ku1f3HdjKI=") + instance.configMap.toString();
        LogUtils.logd(TAG, s);
    }

    public static void initDefault() {
        init(null);
    }

    public static void reset() {
        if (instance != null) {
            // Empties the map currently held before initDefault swaps in the map returned by the
            // store.
            instance.configMap.clear();
        }
        initDefault();
    }

    public static AdSourceConfigCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    com.taltavan.tomatoweather.StringDecoder.decode("dU9bU11RVnxXclBVXVcQVUBGRxFYWFxGEF5cR0BF"));
        }
        return instance;
    }

    public AdSourceIDConfig getConfig(String key) {
        if (configMap == null) {
            return null;
        }
        if (!configMap.containsKey(key)) {
            return null;
        }
        return configMap.get(key);
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        // Returns the live map, so changes made by callers affect later getConfig results. Only a
        // null map gives a fresh empty one.
        return configMap == null ? new HashMap<String, AdSourceIDConfig>() : configMap;
    }
}
