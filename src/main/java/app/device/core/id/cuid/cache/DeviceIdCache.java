package app.device.core.id.cuid.cache;

import android.content.Context;

import com.baidu.mobstat.bl;
import com.baidu.mobstat.bq;
import com.baidu.mobstat.br;
import com.baidu.mobstat.bv;
import com.baidu.mobstat.bw;

/**
 * Process-wide holder of the device id record, built once from the application context and shared
 * by all callers.
 */
public final class DeviceIdCache {

    private static volatile DeviceIdCache instance;
    private final Context context;
    private bw recordStore;
    private bv oldIdStore;
    private bl collector;
    private bw.a cachedInfo, existingInfo;
    private long lastLoadTime;

    private DeviceIdCache(Context context) {
        // Keeps the application context so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
        collector = new bl();
        bq helper = new bq(this.context);
        recordStore = new bw(this.context, helper, collector);
        oldIdStore = new bv(this.context, collector);
    }

    private bw.a getRecord() {
        if (cachedInfo != null) {
            return cachedInfo;
        }

        // Reload the stored record at most once per hour
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also reloads when the clock moves back by more than an hour; with lastLoadTime
        // starting at 0 the first call always reloads.
        if (Math.abs(currentTimeMillis - lastLoadTime) > 3600 * 1000) {
            cachedInfo = fetchRecord();
            lastLoadTime = currentTimeMillis;
        }
        if (cachedInfo != null) {
            return cachedInfo;
        }

        // A record that could not be read from storage is created through the repository only
        // while existingInfo is still null.
        if (existingInfo == null) {
            cachedInfo = loadFromRepo(null);
        }
        return cachedInfo;
    }

    private bw.a fetchRecord() {
        bw.a cuidInfo;

        try {
            cuidInfo = loadRecord(null);
        } finally {}

        return cuidInfo;
    }

    private bw.a loadRecord(String key) {
        bw.a cuidInfo = recordStore.a();

        if (cuidInfo == null)
            return readRecord(key);
        return cuidInfo;
    }

    /**
     * Locks on br.class rather than this class, so creation is serialized with whatever else
     * uses that lock.
     */
    static DeviceIdCache getInstance(Context context) {
        synchronized (br.class) {
            if (instance == null) {
                instance = new DeviceIdCache(context);
            }
            return instance;
        }
    }

    private bw.a readRecord(String oldId) {
        br cacheModel = oldIdStore.a(oldId);

        if (cacheModel != null) {
            return recordStore.a(cacheModel);
        }
        return null;
    }

    private bw.a loadFromRepo(String oldId) {
        return recordStore.b(oldId);
    }

    /**
     * Throws NullPointerException if no record could be read or created.
     */
    public static String getDeviceId(Context context) {
        synchronized (DeviceIdCache.class) {
            return getInstance(context).getRecord().k();
        }
    }

}
