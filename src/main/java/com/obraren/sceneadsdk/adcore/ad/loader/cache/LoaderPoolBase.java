package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

public interface LoaderPoolBase {

    AdLoader fetchLoader(String sourceCacheKey, String adWorkerSession);

    void copyFromPool(String cacheKey, LoaderPoolBase otherPool);

    void putPoolLoader(String cacheKey, AdLoader adLoader);

    /**
     * 获取缓存池的Loader。
     *
     * @param cacheKey 缓存池的key
     * @return 缓存池中对应该key的Loader
     */
    Set<AdCacheItem> getLoaderSet(final String cacheKey);

}
