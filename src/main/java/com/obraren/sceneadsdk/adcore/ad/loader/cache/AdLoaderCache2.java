package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告数据Loader缓存池
 *
 */
public abstract class AdLoaderCache2 {

    protected String logTag = StringDecoder.decode("");

    /**
     * 广告加载器池子
     */
    protected final Map<String, ConcurrentSkipListSet<AdCacheItem>> loaderPool = new ConcurrentHashMap<>();

    private static class StrategyHolder {
        private static final AdReporter noopReporter = new HighEcpmLoaderPool();
        private static final AdLoaderCache defaultStrategy = new ShareAdLoaderCache();
        private static final AdLoaderPool fallbackStrategy = new AdLoaderPoolImpl();
    }

    public static AdLoaderCache newStrategyKey(String key) {
        return new ShareAdLoaderCache(key);
    }

    public static AdLoaderPool getDefaultStrategy() {
        return StrategyHolder.fallbackStrategy;
    }

    protected AdLoaderCache2(String key) {
        logTag += StringDecoder.decode("") + key;
    }

    protected AdLoaderCache2() {
    }

    private void replaceCacheItem(String key, ConcurrentSkipListSet<AdCacheItem> loadersPool, AdCacheItem removeItem) {
        if (removeItem == null) {
            return;
        }
        LogUtils.logw(logTag, StringDecoder.decode("") + removeItem.loader.getPositionId());
        ArrayList<AdCacheItem> tmpLoaders = new ArrayList<>(loadersPool);
        AdCacheItem removeCacheItem = null;
        for (AdCacheItem loader : tmpLoaders) {
            if (loader.loader == removeItem.loader) {
                removeCacheItem = loader;
                break;
            }
        }

        if (removeCacheItem != null) {
            tmpLoaders.remove(removeCacheItem);
        }

        loaderPool.put(key, new ConcurrentSkipListSet<>(tmpLoaders));
    }

    private void assignImpressionOrder(ConcurrentSkipListSet<AdCacheItem> loadersPool, int startIndex) {
        if (loadersPool == null) {
            return;
        }
        int idx = startIndex;
        for (AdCacheItem adCacheItem : loadersPool) {
            adCacheItem.loader.setImpressionOrder(idx);
            idx++;
        }
    }

    public static AdReporter newLogReporter(String mark) {
        return new HighEcpmLoaderPool(StringDecoder.decode("") + mark);
    }

    public static AdLoaderCache getPrimaryStrategy() {
        return StrategyHolder.defaultStrategy;
    }

    public static AdReporter getDefaultReporter() {
        return StrategyHolder.noopReporter;
    }

    /**
     * 根据缓存key返回缓存列表
     */
    protected Set<AdCacheItem> getCacheItems(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        if (!loaderPool.containsKey(cacheKey)) {
            return null;
        }
        return loaderPool.get(cacheKey);
    }

    protected AdLoader getCachedLoader2(String cacheKey) {
        return obtainCachedLoader(cacheKey, false);
    }

    /**
     * 根据缓存key删除已缓存的广告加载器
     */
    protected void removeCachedLoader(String cacheKey, AdLoader loader) {
        if (cacheKey == null) {
            return;
        }
        if (loaderPool.containsKey(cacheKey)) {
            ConcurrentSkipListSet<AdCacheItem> loadersPool = loaderPool.get(cacheKey);
            if (loadersPool.isEmpty()) {
                return;
            }
            AdCacheItem target = AdCacheItem.wrap(loader);
            if (loadersPool.remove(target)) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
            } else {
                replaceCacheItem(cacheKey, loadersPool, target);
            }
            if (AdCoreContext.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loadersPool.toString());
            }
        }
    }

    /**
     * 根据缓存key返回广告加载器，过期或已展示的项会从缓存中删除
     */
    protected AdLoader obtainCachedLoader(String cacheKey, boolean isPreview) {
        AdLoader loader = null;
        if (!loaderPool.containsKey(cacheKey)) {
            return null;
        }
        ConcurrentSkipListSet<AdCacheItem> cacheItems = loaderPool.get(cacheKey);
        if (cacheItems == null || cacheItems.isEmpty()) {
            return null;
        }
        purgeExpiredItems(cacheItems);
        if (cacheItems.isEmpty()) {
            return null;
        }
        AdCacheItem cacheItem = cacheItems.first();
        loader = cacheItem.loader;
        if (cacheItem.isExpired()) {
            // 过期缓存处理
            if (AdCoreContext.isDebug()) {
                if (isPreview) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }

            if (!cacheItems.remove(cacheItem)) {
                replaceCacheItem(cacheKey, cacheItems, cacheItem);
            }

            // 删除本条数据后递归调用当前方法获取下一个
            loader = obtainCachedLoader(cacheKey, isPreview);
        } else {
            if (loader.isHasTransferShow()) {
                // 已经展示处理
                if (AdCoreContext.isDebug()) {
                    if (isPreview) {
                        LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                    } else {
                        LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                    }

                }
                if (!cacheItems.remove(cacheItem)) {
                    replaceCacheItem(cacheKey, cacheItems, cacheItem);
                }

                // 删除本条数据后递归调用当前方法获取下一个
                loader = obtainCachedLoader(cacheKey, isPreview);
            } else {
                if (AdCoreContext.isDebug()) {
                    if (isPreview) {
                        LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                    } else {
                        LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                    }
                }

                if (AdCoreContext.isDebug()) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + cacheItems.toString());
                }
                if (!isPreview) {
                    loader.addCacheQuoteCount();
                }
                loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
            }
        }
        return loader;
    }

    /**
     * 根据缓存key返回是否存在缓存
     */
    protected boolean hasCachedLoader(String cacheKey) {
        if (cacheKey == null) {
            return false;
        }
        if (loaderPool.containsKey(cacheKey)) {
            ConcurrentSkipListSet<AdCacheItem> loadersPool = loaderPool.get(cacheKey);

            purgeExpiredItems(loadersPool);
            return loadersPool != null && !loadersPool.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * 将支持缓存且未展示的广告加载器放入缓存
     */
    protected void cacheLoader(String cacheKey, AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }
        if (!adLoader.isSupportCache()) {
            if (AdCoreContext.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        if (adLoader.isHasTransferShow()) {
            if (AdCoreContext.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }

        AdWorker adWorker = adLoader.getTargetWorker();
        if (adWorker != null) {
            if (adWorker.isFillVAdPosIdCacheMode() || adWorker.isLoadVAdPosIdHostRequest()) {
                adLoader.setVADPosIdRequest();
            } else if (adWorker.isFillHighEcpmPoolMode()) {
                adLoader.setHighEcpmPoolCache();
            }
        }

        AdLoader targetLoader = adLoader.toCache();

        ConcurrentSkipListSet<AdCacheItem> loadersPool;
        if (loaderPool.containsKey(cacheKey)) {
            loadersPool = loaderPool.get(cacheKey);
            if (loadersPool == null) {
                loadersPool = new ConcurrentSkipListSet<>();
            }
        } else {
            loadersPool = new ConcurrentSkipListSet<>();
            loaderPool.put(cacheKey, loadersPool);
        }

        loadersPool.add(AdCacheItem.wrap(targetLoader));
        assignImpressionOrder(loadersPool, adWorker != null && adWorker.isNormalMode() && adLoader.getSucceedLoader() != null ? 1 : 0);

        if (AdCoreContext.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + targetLoader.getPositionId() + StringDecoder.decode("") + (targetLoader.getTargetWorker() != null ? targetLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
        }
        loaderPool.put(cacheKey, loadersPool);


        if (AdCoreContext.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loadersPool.toString());
        }
    }

    protected void purgeExpiredItems(ConcurrentSkipListSet<AdCacheItem> items) {
        if (items == null) {
            return;
        }
        for (AdCacheItem item : items) {
            if (item.isExpired()) {
                items.remove(item);
            } else if (item.loader.isHasTransferShow()) {
                items.remove(item);
            }
        }
    }

    protected void mergeCachedLoaders(String cacheKey, Set<AdCacheItem> items) {
        LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
        if (items != null && !items.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + items.toString());
            ConcurrentSkipListSet<AdCacheItem> cur = loaderPool.get(cacheKey);
            if (cur == null) {
                cur = new ConcurrentSkipListSet<>();
                loaderPool.put(cacheKey, cur);
            }
            cur.addAll(items);
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + cur.toString());
            items.clear();
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + items.toString());
        } else {
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
        }
    }

    /**
     * 根据会话id返回关联的广告加载器
     *
     * @param sessionId 会话id
     */
    protected AdLoader findLoaderBySessionId(String cacheKey, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (!loaderPool.containsKey(cacheKey)) {
            return null;
        }
        ConcurrentSkipListSet<AdCacheItem> loadersPool = loaderPool.get(cacheKey);
        if (loadersPool == null) {
            return null;
        }
        for (AdCacheItem adCacheItem : loadersPool) {
            if (adCacheItem.isExpired()) {
                continue;
            }
            AdLoader loader = adCacheItem.loader;
            if (loader == null || loader.isHasTransferShow()) {
                continue;
            }
            if (!sessionId.equals(loader.getSessionId())) {
                continue;
            }
            return loader;
        }
        return null;
    }

}
