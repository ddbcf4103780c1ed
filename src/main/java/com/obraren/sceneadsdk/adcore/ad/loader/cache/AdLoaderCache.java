package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderCache extends LoaderPoolBase {

    /**
     * Get shared Loader.
     *
     * @param positionId Ad code ID
     * @return AdLoader
     */
    AdLoader getShareLoader(String positionId);

    /**
     * Get high ECPM Loader.
     *
     * @param cacheKey Cache Key
     * @return AdLoader
     */
    AdLoader getHighEcpmLoader(String cacheKey);

    /**
     * Put a shared Loader by positionId.
     *
     * @param positionId Ad code ID
     * @param adLoader   AdLoader instance.
     */
    void putShareLoader(String positionId, AdLoader adLoader);

    /**
     * Put a high ECPM Loader by cacheKey.
     *
     * @param cacheKey  Cache Key
     * @param adLoader AdLoader instance.
     */
    void putHighEcpmLoader(String cacheKey, AdLoader adLoader);
}
