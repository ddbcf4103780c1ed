/*
 * Wraps a filled loader with the time it was cached, so items can be checked for expiry and sorted
 * with higher eCPM first, then older first.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * A cached, filled loader: the highest eCPM first, then the oldest; it expires after the
 * loader's cache time.
 */
public class AdCacheItem implements Comparable<AdCacheItem> {
    public final AdLoader loader;
    private final long cacheTime;

    private AdCacheItem(AdLoader loader) {
        this.loader = loader;
        this.cacheTime = System.currentTimeMillis();
    }

    public static AdCacheItem wrap(AdLoader loader) {
        return new AdCacheItem(loader);
    }

    public boolean isExpired() {
        // The loader's expire time is taken as minutes, and the long factor keeps the product from
        // overflowing int; for example, 30 expires 1,800,000 ms after caching.
        return System.currentTimeMillis() > cacheTime + loader.getCacheExpireTime() * 60_000L;
    }

    @Override
    public int compareTo(AdCacheItem other) {
        if (loader == other.loader) {
            return 0;
        }
        int byEcpm = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (byEcpm != 0) {
            return byEcpm;
        }
        int byTime = Long.compare(cacheTime, other.cacheTime);
        if (byTime != 0) {
            return byTime;
        }
        // Last tie-break by identity hash, so two distinct loaders with equal eCPM and cache time
        // still get an order.
        return Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public String toString() {
        return "AdCacheItem{" + loader + ", ecpm=" + loader.getEcpm() + "}";
    }
}
