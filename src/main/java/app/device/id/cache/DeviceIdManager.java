/*
 * Resolves a device identifier once per process, keeps it in a static field and queues it to be
 * saved on a single background thread. getDeviceId goes through getCachedInfo, which builds the
 * singleton under the br.class lock, runs loadInfoFromStore only while no record is cached, and
 * then calls scheduleUpload on every call. loadInfoFromStore tries the in-memory record, the file
 * copy, the record store, the old-id store and finally recordStore.b, then queues the chosen
 * record for saving. When an Uploader is set, scheduleUpload hands the record's k() and g() values
 * to it on the same executor.
 */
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

    private final Context context;
    private static Uploader uploader;
    private bw recordStore;
    private bv oldIdStore;
    private static bw.a cachedInfo;
    /**
     * With a core size of 0, a maximum of 1 and an unbounded queue, tasks run one at a time in the
     * order they were submitted, so the save queued by loadInfoFromStore runs before any upload
     * queued after it.
     */
    private Executor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private bl collector;
    private static volatile DeviceIdManager sInstance;

    private DeviceIdManager(Context context) {
        this.context = context.getApplicationContext();
        collector = new bl();
        bq storage = new bq(this.context);
        recordStore = new bw(this.context, storage, collector);
        oldIdStore = new bv(this.context, collector);
    }

    private bw.a loadInfoFromStore() {
        // The lock taken here is released by the upload task, or right away on failure
        recordStore.c();
        try {
            bw.a result;
            bw.a cuidV270Info = loadFromCacheOrFile();
            // A valid local record is not returned as it is: a record from the stores, or from
            // b(), replaces it and is given a(false) and the local record's k() value, so the id
            // already known is kept.
            if (isValidInfo(cuidV270Info)) {
                result = readFromStore(null, cuidV270Info.a());
                if (result == null) {
                    result = readFromRemote(null);
                }
                result.a(false);
                result.a(cuidV270Info.k());
                startUpload(result);
                return result;
            }
            // Without a valid local record, the fallbacks run in order: the local record if one
            // exists, then a store lookup with no avId, then recordStore.b(null).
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
            recordStore.d();
            throw th;
        }
    }

    private Runnable createUploadTask(final bw.a info) {
        return new Runnable() {
            public void run() {
                try {
                    uploadInfo(info);
                } finally {
                    recordStore.d();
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
        return recordStore.a();
    }

    static DeviceIdManager getInstance(Context context) {
        synchronized (br.class) {
            if (sInstance == null) {
                sInstance = new DeviceIdManager(context);
            }
            return sInstance;
        }
    }

    private bw.a readFromStore(String oldId, String avId) {
        bw.a cuidV270Info = recordStore.c(avId);
        if (cuidV270Info == null) {
            return readFromOldIdStore(oldId, avId);
        }
        return cuidV270Info;
    }

    private boolean isValidInfo(bw.a cuidV270Info) {
        if (cuidV270Info == null) {
            return false;
        }
        // A record is valid only when d() is true and e() is non-empty and differs from bw.b().
        if (!cuidV270Info.d() || TextUtils.isEmpty(cuidV270Info.e()) || TextUtils
                .equals(cuidV270Info.e(), bw.b())) {
            return false;
        }
        return true;
    }

    private synchronized void startUpload(bw.a info) {
        executor.execute(createUploadTask(info));
    }

    private static bw.a getCachedInfo(Context context) {
        // Checked twice, with the second check under br.class, the same lock getInstance takes;
        // the lock is reentrant, so the nested getInstance call on this thread does not block.
        if (cachedInfo == null) {
            synchronized (br.class) {
                if (cachedInfo == null) {
                    SystemClock.uptimeMillis();
                    cachedInfo = getInstance(context).loadInfoFromStore();
                    SystemClock.uptimeMillis();
                }
            }
        }
        // This runs on cache hits too, so while an uploader is set each getDeviceId call can queue
        // one more upload.
        getInstance(context).scheduleUpload();
        return cachedInfo;
    }

    private bw.a readFromOldIdStore(String oldId, String avId) {
        br stored = oldIdStore.a(oldId);
        if (stored != null) {
            // When the old-id record's a equals avId, null is returned, so loadInfoFromStore moves
            // on to readFromRemote.
            if (TextUtils.equals(avId, stored.a)) {
                return null;
            }
            return recordStore.a(stored);
        }
        return null;
    }

    private bw.a readFromFile() {
        // Looked up in the app's private files directory; a missing file, or a null result from
        // br.b, gives null.
        File file = new File(context.getFilesDir(), "libcuid.so");
        if (!file.exists()) {
            return null;
        }
        br fromFile = br.b(bu.a(file));
        if (fromFile != null) {
            return recordStore.a(fromFile);
        }
        return null;
    }

    private void uploadInfo(bw.a info) {
        Objects.requireNonNull(info, "cuidV270Info should not be null");
        // oldv6 is read before h() can run, so oldIdStore receives the value the record held
        // before that call.
        br oldv6 = info.i();
        // An incomplete record is passed through h() before it is saved and its old value is
        // handed to oldIdStore.
        if (!info.d() || TextUtils.isEmpty(info.e())) {
            info.h();
        }
        recordStore.a(info, true, false);
        oldIdStore.a(oldv6);
        recordStore.a(info);
    }

    private void scheduleUpload() {
        final bw.a current = cachedInfo;
        // With no uploader set, nothing is queued.
        if (uploader == null) {
            return;
        }
        // Clearing uploader stops all later scheduling once the record cannot be uploaded.
        if (current == null || current.f() || TextUtils.isEmpty(current.g())) {
            uploader = null;
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                if (uploader == null) {
                    return;
                }
                // Checked again on the worker thread because uploader is static and can be
                // cleared before the task runs.
                if (current == null || current.f() || TextUtils.isEmpty(current.g())) {
                    uploader = null;
                } else {
                    uploader.upload(current.k(), current.g(), new UploadCallback() {});
                }
            }
        });
    }

    private bw.a readFromRemote(String oldId) {
        return recordStore.b(oldId);
    }

    public static String getDeviceId(Context context) {
        // The first call blocks until loading finishes; later calls return k() from the cached
        // record.
        return getCachedInfo(context).k();
    }

    public interface UploadCallback {}

    public interface Uploader {
        void upload(String str, String str2, UploadCallback uploadCallback);
    }

}
