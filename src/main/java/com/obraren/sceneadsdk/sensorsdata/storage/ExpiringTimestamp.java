/*
 * Keeps one timestamp both in memory and in the shared preferences file. setLastTimestamp writes
 * to both. getLastTimestamp returns the cached value, but first reloads it from storage whenever
 * the current clock is more than 30 seconds past that value.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferencesStore;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * Summary: 时间戳记录类
 * 内存中的时间戳超过30s后，从本地存储重新读取
 */

public class ExpiringTimestamp {

    private final PreferencesStore store = new PreferencesStore(AdCoreContext.getApplication(),
            StringDecoder.decode("YnN7YX9qZmp3cGV3anF/dmZh"));
    private static final String KEY = StringDecoder.decode("UEZFbUBZQEZWVW5CXF9V");
    /**
     * Because this starts at 0, the first getLastTimestamp call always reads from storage.
     */
    private long lastTimestamp = 0;
    static final long TIMEOUT_MILLIS = 30 * 1000L;

    /**
     * 保存时间戳
     *
     * @param lastTimestamp 时间
     */
    public void setLastTimestamp(long lastTimestamp) {
        store.putLong(KEY, lastTimestamp);
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getLastTimestamp() {
        // The check measures the stored time against the clock, not against when the value was
        // read. For example, with a cached 1000 and a clock of 40000 the gap is 39000, which
        // exceeds 30000, so storage is re-read on every call until a recent timestamp is set.
        if (System.currentTimeMillis() - lastTimestamp > TIMEOUT_MILLIS) {
            lastTimestamp = store.getLong(KEY);
        }

        return lastTimestamp;
    }

    /**
     * 超时时间
     *
     * @return 超时毫秒数
     */
    public long getTimeoutMillis() {
        return TIMEOUT_MILLIS;// 30s
    }
}
