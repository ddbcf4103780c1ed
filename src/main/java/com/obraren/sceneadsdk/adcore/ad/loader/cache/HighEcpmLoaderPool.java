package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.Set;

public final class HighEcpmLoaderPool extends AdLoaderCache2 implements AdReporter {

    public HighEcpmLoaderPool() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public AdLoader fetchLoader(String sourceCacheKey, String adWorkerSession) {
        final String key = StringDecoder.decode("") + sourceCacheKey;
        return findLoaderBySessionId(key, adWorkerSession);
    }

    @Override
    public void copyFromPool(String loaderKey, LoaderPoolBase otherPool) {
        final String realCacheKey = StringDecoder.decode("") + loaderKey;
        Set<AdCacheItem> loaderSet = otherPool.getLoaderSet(loaderKey);
        mergeCachedLoaders(realCacheKey, loaderSet);
    }

    @Override
    public boolean hasCachedItem(String adCodeId) {
        return hasCachedLoader(StringDecoder.decode("") + adCodeId);
    }

    @Override
    public void removeLoader(String adCodeId, AdLoader adLoader) {
        removeCachedLoader(StringDecoder.decode("") + adCodeId, adLoader);
    }

    @Override
    public AdLoader obtainLoader(String adCodeId) {
        final String realAdCodeID = StringDecoder.decode("") + adCodeId;
        return obtainCachedLoader(realAdCodeID, true);
    }

    @Override
    public AdLoader getLoader(String strategyTag) {
        final String key = StringDecoder.decode("") + strategyTag;
        return getCachedLoader2(key);
    }

    @Override
    public void putPoolLoader(String key, AdLoader adLoader) {
        putHighEcpmPoolLoader(key, adLoader);
    }

    @Override
    public void putHighEcpmPoolLoader(String adSourceId, AdLoader adLoader) {
        adLoader.setHighEcpmPoolCache();
        cacheLoader(StringDecoder.decode("") + adSourceId, adLoader);
    }

    @Override
    public Set<AdCacheItem> getLoaderSet(final String cacheKey) {
        return getCacheItems(StringDecoder.decode("") + cacheKey);
    }

    public HighEcpmLoaderPool(String logTag) {
        super(logTag);
    }
}
