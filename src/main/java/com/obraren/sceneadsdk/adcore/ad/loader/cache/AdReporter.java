package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Pool of loaders of the high-eCPM pools, by ad source id.
 */
public interface AdReporter extends LoaderPoolBase {
    boolean hasCachedItem(String adCodeId);

    void removeLoader(String adCodeId, AdLoader adLoader);

    AdLoader obtainLoader(String adCodeId);

    AdLoader getLoader(String strategyTag);

    /**
     * Loaders are put in by ad source id, while lookups take an ad code id or a strategy tag.
     */
    void putHighEcpmPoolLoader(String adSourceId, AdLoader adLoader);
}
