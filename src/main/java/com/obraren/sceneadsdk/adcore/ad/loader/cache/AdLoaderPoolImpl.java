package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdConfigManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Implementation of ad loading pool.
 */
public final class AdLoaderPoolImpl extends AdLoaderCache2 implements AdLoaderPool {

    public AdLoaderPoolImpl() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public AdLoader fetchLoader(String sourceCacheKey, String adWorkerSession) {
        final String key = StringDecoder.decode("") + sourceCacheKey;
        return findLoaderBySessionId(key, adWorkerSession);
    }

    @Override
    public void copyFromPool(String cacheKey, LoaderPoolBase otherPool) {
        final String realCacheKey = StringDecoder.decode("") + cacheKey;
        Set<AdCacheItem> loaderSet = otherPool.getLoaderSet(cacheKey);
        mergeCachedLoaders(realCacheKey, loaderSet);
    }

    @Override
    public boolean hasLoader(String targetCacheKey, String positionId) {
        if (positionId == null) {
            return false;
        }
        String cacheKey = StringDecoder.decode("") + positionId;
        if (loaderPool.containsKey(cacheKey)) {
            ConcurrentSkipListSet<AdCacheItem> cacheItems = loaderPool.get(cacheKey);
            purgeExpiredItems(cacheItems); // 清除无效的缓存数据
            if (AdConfigManager.isLogEnabled()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + cacheItems.toString());
            }
            for (AdCacheItem cacheItem : cacheItems) {
                final AdWorker targetWorker = cacheItem.loader.getTargetWorker();
                if (targetWorker != null && targetWorker.getNormalCacheKey().equals(targetCacheKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public AdLoader getLoader(String strategyKey) {
        final String key = StringDecoder.decode("") + strategyKey;
        return getCachedLoader2(key);
    }

    /**
     * Retrieves a previously cached Loader.
     *
     * @param adCodeId Ad Code ID, or the ID under another strategy
     * @return AdLoader
     */
    @Override
    public AdLoader getCachedLoader(String adCodeId) {
        final String realAdCodeID = StringDecoder.decode("") + adCodeId;
        return obtainCachedLoader(realAdCodeID, true);
    }

    /**
     * Save the instance of AdLoader to the Loader pool.
     *
     * @param adSourceId  Advertisement source ID
     * @param adLoader Instance of AdLoader
     */
    public void putAdCodeSharePoolLoader(String adSourceId, AdLoader adLoader) {
        adLoader.setAdCodeSharePoolCache();
        cacheLoader(StringDecoder.decode("") + adSourceId, adLoader);
    }

    @Override
    public void putLoader(String sourceId, AdLoader adLoader) {
        cacheLoader(StringDecoder.decode("") + sourceId, adLoader);
    }

    @Override
    public void putPoolLoader(String cacheKey, AdLoader adLoader) {
        putAdCodeSharePoolLoader(cacheKey, adLoader);
    }

    @Override
    public Set<AdCacheItem> getLoaderSet(final String cacheKey) {
        return getCacheItems(StringDecoder.decode("") + cacheKey);
    }

    @Override
    public boolean containsLoader(String strategyType) {
        return hasCachedLoader(StringDecoder.decode("") + strategyType);
    }

}
