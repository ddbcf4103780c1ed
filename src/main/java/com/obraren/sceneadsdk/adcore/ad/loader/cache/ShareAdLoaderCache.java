package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public final class ShareAdLoaderCache extends AdLoaderCache2 implements AdLoaderCache {

    public ShareAdLoaderCache() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public AdLoader fetchLoader(String sourceCacheKey, String adWorkerSession) {
        return findLoaderBySessionId(sourceCacheKey, adWorkerSession);
    }

    @Override
    public void copyFromPool(String loaderKey, LoaderPoolBase otherPool) {
        Set<AdCacheItem> loaderSet = otherPool.getLoaderSet(loaderKey);
        if (loaderSet == null || loaderSet.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + loaderKey + StringDecoder.decode(""));
            return;
        }

        // 1. 缓存配置获取
        final boolean isAdjustEnabled = EcpmAdjustConfig.isAdjustEnabled();
        if (isAdjustEnabled) {
            final Double ecpmThreshold = EcpmAdjustConfig.getAdjustThreshold();
            if (ecpmThreshold != null) {
                LogUtils.logd(logTag, StringDecoder.decode("") + ecpmThreshold);
                Set<AdCacheItem> hasEcpmLoaders = null;
                for (AdCacheItem cacheItem : loaderSet) {
                    AdLoader adLoader = cacheItem.loader;
                    int sourceType = adLoader.getPositionType();
                    if (adLoader.getEcpm() >= ecpmThreshold) {
                        if (hasEcpmLoaders == null) {
                            hasEcpmLoaders = new HashSet<>();
                        }
                        LogUtils.logd(logTag, adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode("") + ecpmThreshold);
                        // 将存在合格ecpm的loader存入分层缓存池
                        AdLoaderCache2.getDefaultStrategy().putPoolLoader(String.valueOf(sourceType), cacheItem.loader);
                        hasEcpmLoaders.add(cacheItem);
                    }
                }

                // 从共享池中移出存在新ecpm的loader
                if (hasEcpmLoaders != null && !hasEcpmLoaders.isEmpty()) {
                    for (AdCacheItem cacheItem : hasEcpmLoaders) {
                        loaderSet.remove(cacheItem);
                    }
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
        } else {
            LogUtils.logd(logTag, StringDecoder.decode(""));
        }

        mergeCachedLoaders(loaderKey, loaderSet);
    }

    @Override
    public AdLoader getShareLoader(String positionId) {
        return getCachedLoader2(positionId);
    }

    @Override
    public AdLoader getHighEcpmLoader(String cacheKey) {
        return obtainCachedLoader(cacheKey, true);
    }

    @Override
    public void putShareLoader(String positionId, AdLoader adLoader) {
        cacheLoader(positionId, adLoader);
    }

    @Override
    public void putHighEcpmLoader(String cacheKey, AdLoader adLoader) {
        cacheLoader(cacheKey, adLoader);
    }

    @Override
    public void putPoolLoader(String cacheKey, AdLoader adLoader) {
        putHighEcpmLoader(cacheKey, adLoader);
    }

    @Override
    public Set<AdCacheItem> getLoaderSet(final String cacheKey) {
        return getCacheItems(cacheKey);
    }

    public ShareAdLoaderCache(String logTag) {
        super(logTag);
    }
}
