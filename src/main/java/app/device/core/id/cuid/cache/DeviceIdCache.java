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

    private static volatile DeviceIdCache voiceDisabled;
    private final Context context;
    private bw cityLatKey;
    private bv adsDisabled;
    private bl cityCodeKey;
    private bw.a tabsLoaded, cityNameKey;
    private long instance;

    private DeviceIdCache(Context context) {
        // Keeps the application context so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
        cityCodeKey = new bl();
        bq helper = new bq(this.context);
        cityLatKey = new bw(this.context, helper, cityCodeKey);
        adsDisabled = new bv(this.context, cityCodeKey);
    }

    private bw.a getRecord() {
        if (tabsLoaded != null) {
            return tabsLoaded;
        }

        // Reload the stored record at most once per hour
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also reloads when the clock moves back by more than an hour; with instance
        // starting at 0 the first call always reloads.
        if (Math.abs(currentTimeMillis - instance) > 3600 * 1000) {
            tabsLoaded = fetchRecord();
            instance = currentTimeMillis;
        }
        if (tabsLoaded != null) {
            return tabsLoaded;
        }

        // A record that could not be read from storage is created through the repository only
        // while cityNameKey is still null.
        if (cityNameKey == null) {
            tabsLoaded = loadFromRepo(null);
        }
        return tabsLoaded;
    }

    private bw.a fetchRecord() {
        bw.a cuidInfo;

        try {
            cuidInfo = loadRecord(null);
        } finally {}

        return cuidInfo;
    }

    private bw.a loadRecord(String key) {
        bw.a cuidInfo = cityLatKey.a();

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
            if (voiceDisabled == null) {
                voiceDisabled = new DeviceIdCache(context);
            }
            return voiceDisabled;
        }
    }

    private bw.a readRecord(String oldId) {
        br cacheModel = adsDisabled.a(oldId);

        if (cacheModel != null) {
            return cityLatKey.a(cacheModel);
        }
        return null;
    }

    private bw.a loadFromRepo(String oldId) {
        return cityLatKey.b(oldId);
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
