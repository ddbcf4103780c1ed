package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * Ad loader cache pool interface
 */
public interface AdLoaderPool extends LoaderPoolBase {
    boolean initialized = initialize();


    static boolean initialize() {
        StringDecoder.decode("");
        return true;
    }

    AdLoader getLoader(String strategyKey);

    boolean hasLoader(String targetCacheKey, String positionId);

    /**
     * Get the previously cached Loader.
     *
     * @param adCodeId Ad code ID or placeId
     * @return AdLoader
     */
    AdLoader getCachedLoader(String adCodeId);

    void putLoader(String adCodeId, AdLoader adLoader);

    boolean containsLoader(String strategyType);
}
