/*
 * Keeps today's ad counters. Show counts per scene position, per position type and per record key
 * live in AdCacheStore stats objects and are saved asynchronously. Request counts per platform and
 * the click count stay in memory on this singleton. Each counter is tied to a creation day and is
 * treated as empty once that day is past, so reads return zero after midnight and the next write
 * starts fresh.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.format.DateUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Today's ad shows (by record key, position type and source) and requests (by platform).
 */
public class AdCountRecorder {
    private static final AdCountRecorder INSTANCE = new AdCountRecorder();
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    /**
     * The day the in-memory request and click counters belong to. It is checked with
     * DateUtils.isToday to decide when to reset them.
     */
    private long requestDay = System.currentTimeMillis();
    private int todayClicks;

    public static AdCountRecorder getInstance() {
        return INSTANCE;
    }

    private static int get(Map<?, Integer> map, Object key) {
        // A null map, a null key and a missing key all read as zero.
        Integer v = map == null || key == null ? null : map.get(key);
        return v == null ? 0 : v;
    }

    public int getShowCount(String key) {
        AdCacheStore.SourceShowStats stats = AdCacheStore.getSourceShowStats();
        // Stats from an earlier day read as zero here but are not cleared; clearing happens only
        // in recordShow.
        return DateUtils.isToday(stats.creationTime) ? get(stats.sourceShowCountMap, key) : 0;
    }

    public int getPositionShowCount(int positionType) {
        AdCacheStore.TypeShowStats stats = AdCacheStore.getTypeShowStats();
        return DateUtils.isToday(stats.creationTime) ? get(stats.todayTypeShowCountMap, positionType) : 0;
    }

    /** Sum of today's quotas of the platforms with a quota. */
    public int getPlatformTotalQuota() {
        GlobalConfigBean.StratifyConfig config = EcpmAdjustConfig.getInstance().getStratifyConfig();
        if (config == null || config.getRule() == null) {
            return 0;
        }
        GlobalConfigBean.StratifyConfig.StratifyRule r = config.getRule();
        // Negative quotas count as zero. For example, quotas of -1, 5, 3 and 0 sum to 0+5+3+0 = 8.
        return Math.max(r.quota0, 0) + Math.max(r.quota1, 0) + Math.max(r.quota2, 0) + Math.max(r.quota3, 0);
    }

    public int getPlatformRequestCount(String platform) {
        resetRequestsOnNewDay();
        return get(requestCounts, platform);
    }

    void recordRequest(String platform) {
        if (platform == null) {
            return;
        }
        // The reset runs before incrementing, so the first request on a new day counts as 1 rather
        // than adding to yesterday's total.
        resetRequestsOnNewDay();
        requestCounts.put(platform, get(requestCounts, platform) + 1);
    }

    /** Ad clicks since the app started today. */
    public synchronized int getTodayClickCount() {
        resetRequestsOnNewDay();
        return todayClicks;
    }

    synchronized void recordClick() {
        resetRequestsOnNewDay();
        todayClicks++;
    }

    /**
     * Synchronized so that the day check, the clear and the new day stamp happen together.
     * Requests and clicks share this one day stamp and roll over together.
     */
    private synchronized void resetRequestsOnNewDay() {
        if (!DateUtils.isToday(requestDay)) {
            requestCounts.clear();
            todayClicks = 0;
            requestDay = System.currentTimeMillis();
        }
    }

    /** Counts a show of the loader's ad; with recordKey also under the item's record key. */
    void recordShow(AdLoader loader, boolean recordKey) {
        long now = System.currentTimeMillis();
        AdCacheStore.PositionShowStats positions = AdCacheStore.getPositionShowStats();
        // Each of the three stats objects rolls over independently by its own creation time before
        // being incremented, so counts from an earlier day are not added to today's.
        if (!DateUtils.isToday(positions.creationTime)) {
            positions.creationTime = now;
            positions.adPositionCurrentShowCountMap.clear();
        }
        if (loader.getSceneAdId() != null) {
            // merge adds 1 to an existing count or stores 1 for a new key. A loader without a
            // scene id is not counted per position but is still counted per type below.
            positions.adPositionCurrentShowCountMap.merge(loader.getSceneAdId(), 1, Integer::sum);
        }
        AdCacheStore.asyncSavePositionShowStats(positions);

        AdCacheStore.TypeShowStats types = AdCacheStore.getTypeShowStats();
        if (!DateUtils.isToday(types.creationTime)) {
            types.creationTime = now;
            types.todayTypeShowCountMap.clear();
        }
        types.todayTypeShowCountMap.merge(loader.getPositionType(), 1, Integer::sum);
        AdCacheStore.asyncSaveTypeShowStats(types);

        String key = loader.positionConfigItem == null ? null : loader.positionConfigItem.getRecordShowCountKey();
        // Only shows flagged by recordKey, on an item that has a record key, reach the per-source
        // counts that getShowCount reads.
        if (recordKey && key != null) {
            AdCacheStore.SourceShowStats sources = AdCacheStore.getSourceShowStats();
            if (!DateUtils.isToday(sources.creationTime)) {
                sources.creationTime = now;
                sources.sourceShowCountMap.clear();
            }
            sources.sourceShowCountMap.merge(key, 1, Integer::sum);
            AdCacheStore.asyncSaveSourceShowStats(sources);
        }
    }
}
