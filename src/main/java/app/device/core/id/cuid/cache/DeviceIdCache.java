package app.device.core.id.cuid.cache;

import android.content.Context;

import app.device.adParams.IdLock;
import app.device.adParams.IdRepository;
import app.device.adParams.DeviceInfoCollector;
import app.device.adParams.IdFileStore;
import app.device.adParams.storage.IdStorage;

/**
 * Process-wide holder of the device id record, built once from the application context and shared
 * by all callers.
 */
public final class DeviceIdCache {

    private static volatile DeviceIdCache voiceDisabled;
    private final Context context;
    private IdRepository cityLatKey;
    private IdFileStore adsDisabled;
    private DeviceInfoCollector cityCodeKey;
    private IdRepository.IdRecord tabsLoaded, cityNameKey;
    private long instance;

    private DeviceIdCache(Context context) {
        // Keeps the application context so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
        cityCodeKey = new DeviceInfoCollector();
        IdStorage helper = new IdStorage(this.context);
        cityLatKey = new IdRepository(this.context, helper, cityCodeKey);
        adsDisabled = new IdFileStore(this.context, cityCodeKey);
    }

    private IdRepository.IdRecord getRecord() {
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

    private IdRepository.IdRecord fetchRecord() {
        IdRepository.IdRecord cuidInfo;

        try {
            cuidInfo = loadRecord(null);
        } finally {}

        return cuidInfo;
    }

    private IdRepository.IdRecord loadRecord(String key) {
        IdRepository.IdRecord cuidInfo = cityLatKey.getRecord();

        if (cuidInfo == null)
            return readRecord(key);
        return cuidInfo;
    }

    /**
     * Locks on IdLock.class rather than this class, so creation is serialized with whatever else
     * uses that lock.
     */
    static DeviceIdCache getInstance(Context context) {
        synchronized (IdLock.class) {
            if (voiceDisabled == null) {
                voiceDisabled = new DeviceIdCache(context);
            }
            return voiceDisabled;
        }
    }

    private IdRepository.IdRecord readRecord(String oldId) {
        IdLock cacheModel = adsDisabled.readLock(oldId);

        if (cacheModel != null) {
            return cityLatKey.createRecord(cacheModel);
        }
        return null;
    }

    private IdRepository.IdRecord loadFromRepo(String oldId) {
        return cityLatKey.loadRecord(oldId);
    }

    /**
     * Throws NullPointerException if no record could be read or created.
     */
    public static String getDeviceId(Context context) {
        synchronized (DeviceIdCache.class) {
            return getInstance(context).getRecord().getId();
        }
    }

}
