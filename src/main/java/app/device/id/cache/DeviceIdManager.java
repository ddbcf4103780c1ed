package app.device.id.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.mobstat.bl;
import com.baidu.mobstat.bq;
import com.baidu.mobstat.br;
import com.baidu.mobstat.bu;
import com.baidu.mobstat.bv;
import com.baidu.mobstat.bw;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeviceIdManager {

    public static boolean instance = true;

    private final Context configVersionKey;
    private static Uploader cityIndexKey;
    private bw adSourceStore;
    private bv adParams;
    private static bw.a tabsLoaded;
    /**
     * Single worker thread with an unbounded queue, so upload tasks run one at a time in
     * submission order.
     */
    private Executor cityNameKey = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private bl cityCodeKey;
    private static volatile DeviceIdManager voiceDisabled;

    private DeviceIdManager(Context context) {
        configVersionKey = context.getApplicationContext();
        cityCodeKey = new bl();
        bq bq = new bq(configVersionKey);
        adSourceStore = new bw(configVersionKey, bq, cityCodeKey);
        adParams = new bv(configVersionKey, cityCodeKey);
    }

    private bw.a loadInfoFromStore() {
        // The lock taken here is released by the upload task, or right away on failure
        adSourceStore.c();
        try {
            bw.a result;
            bw.a cuidV270Info = loadFromCacheOrFile();
            // A valid record keeps its id from k(), but the stored record for its a() value is
            // re-read and uploaded in its place.
            if (isValidInfo(cuidV270Info)) {
                result = readFromStore(null, cuidV270Info.a());
                if (result == null) {
                    result = readFromRemote(null);
                }
                // Assumes readFromRemote never returns null; a null here throws and the catch
                // releases the lock.
                result.a(false);
                result.a(cuidV270Info.k());
                startUpload(result);
                return result;
            }
            result = cuidV270Info;
            if (result == null) {
                result = readFromStore(null, null);
            }
            if (result == null) {
                result = readFromRemote(null);
            }
            startUpload(result);
            return result;
        } catch (Throwable th) {
            adSourceStore.d();
            throw th;
        }
    }

    /**
     * The finally releases the store lock even when uploadInfo throws.
     */
    private Runnable createUploadTask(final bw.a info) {
        return new Runnable() {
            public void run() {
                try {
                    uploadInfo(info);
                } finally {
                    adSourceStore.d();
                }
            }
        };
    }

    private bw.a loadFromCacheOrFile() {
        bw.a cached = readFromCache();
        if (cached == null) {
            return readFromFile();
        }
        return cached;
    }

    private bw.a readFromCache() {
        return adSourceStore.a();
    }

    static DeviceIdManager getInstance(Context context) {
        synchronized (br.class) {
            if (voiceDisabled == null) {
                voiceDisabled = new DeviceIdManager(context);
            }
            return voiceDisabled;
        }
    }

    private bw.a readFromStore(String oldId, String avId) {
        bw.a cuidV270Info = adSourceStore.c(avId);
        if (cuidV270Info == null) {
            return readFromAdParams(oldId, avId);
        }
        return cuidV270Info;
    }

    private boolean isValidInfo(bw.a cuidV270Info) {
        if (cuidV270Info == null) {
            return false;
        }
        if (!cuidV270Info.d() || TextUtils.isEmpty(cuidV270Info.e()) || TextUtils
                .equals(cuidV270Info.e(), bw.b())) {
            return false;
        }
        return true;
    }

    private synchronized void startUpload(bw.a info) {
        cityNameKey.execute(createUploadTask(info));
    }

    private static bw.a getCachedInfo(Context context) {
        // Double-checked load under br.class so only the first caller reads storage; later callers
        // reuse the cached record.
        if (tabsLoaded == null) {
            synchronized (br.class) {
                if (tabsLoaded == null) {
                    SystemClock.uptimeMillis();
                    tabsLoaded = getInstance(context).loadInfoFromStore();
                    SystemClock.uptimeMillis();
                }
            }
        }
        getInstance(context).scheduleUpload();
        return tabsLoaded;
    }

    private bw.a readFromAdParams(String oldId, String avId) {
        br stored = adParams.a(oldId);
        if (stored != null) {
            // Returns null when the stored value's a matches avId, leaving the caller to fall back
            // to readFromRemote.
            if (TextUtils.equals(avId, stored.a)) {
                return null;
            }
            return adSourceStore.a(stored);
        }
        return null;
    }

    private bw.a readFromFile() {
        // A file is read only if it exists; a missing file yields null so the remote path is used.
        File file = new File(configVersionKey.getFilesDir(), "libcuid.so");
        if (!file.exists()) {
            return null;
        }
        br fromFile = br.b(bu.a(file));
        if (fromFile != null) {
            return adSourceStore.a(fromFile);
        }
        return null;
    }

    private void uploadInfo(bw.a info) {
        Objects.requireNonNull(info, "cuidV270Info should not be null");
        br oldv6 = info.i();
        // An incomplete record is passed through h() before it is saved and its old value is
        // handed to adParams.
        if (!info.d() || TextUtils.isEmpty(info.e())) {
            info.h();
        }
        adSourceStore.a(info, true, false);
        adParams.a(oldv6);
        adSourceStore.a(info);
    }

    private void scheduleUpload() {
        final bw.a current = tabsLoaded;
        if (cityIndexKey == null) {
            return;
        }
        // Clearing cityIndexKey stops all later scheduling once the record cannot be uploaded.
        if (current == null || current.f() || TextUtils.isEmpty(current.g())) {
            cityIndexKey = null;
            return;
        }
        cityNameKey.execute(new Runnable() {
            public void run() {
                if (cityIndexKey == null) {
                    return;
                }
                // Checked again on the worker thread because cityIndexKey is static and can be
                // cleared before the task runs.
                if (current == null || current.f() || TextUtils.isEmpty(current.g())) {
                    cityIndexKey = null;
                } else {
                    cityIndexKey.upload(current.k(), current.g(), new UploadCallback() {});
                }
            }
        });
    }

    private bw.a readFromRemote(String oldId) {
        return adSourceStore.b(oldId);
    }

    public static String getDeviceId(Context context) {
        return getCachedInfo(context).k();
    }

    public interface UploadCallback {}

    public interface Uploader {
        void upload(String str, String str2, UploadCallback uploadCallback);
    }

}
