package com.baidu.mobstat;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for an internal class of Baidu Mobile Statistics (its device id, CUID), which no registry serves.
 * The store of the device id record: it reads and writes the record, makes new ones, and has a
 * lock that may be released on another thread than the one that took it.
 */
public class bw {
    private static final String NO_DEVICE_KEY = "0";
    private final Context context;
    private final bq storage;
    private final bl collector;
    private final Semaphore lock = new Semaphore(1);
    private a cached;

    public bw(Context context, bq storage, bl collector) {
        this.context = context;
        this.storage = storage;
        this.collector = collector;
    }

    /** The value a record's device key has while it is unknown. */
    public static String b() {
        return NO_DEVICE_KEY;
    }

    public void c() {
        lock.acquireUninterruptibly();
    }

    public void d() {
        lock.release();
    }

    /** The record in memory, else the stored one. */
    public a a() {
        if (cached == null) {
            cached = c(null);
        }
        return cached;
    }

    /** The stored record, if its key is the given one (any key when null). */
    public a c(String key) {
        String text = storage.a();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            a record = new a(json.optString("id"), json.optString("key"), json.optString("dev", NO_DEVICE_KEY));
            record.valid = json.optBoolean("valid");
            record.uploaded = json.optBoolean("up");
            return key == null || key.equals(record.key) ? record : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A record carrying an id kept from before; its device key is yet unknown. */
    public a a(br old) {
        return new a(old.a, old.a, NO_DEVICE_KEY);
    }

    /** A new record with a new id made on this device. */
    public a b(String oldId) {
        String deviceKey = collector.a(context);
        String id = UUID.nameUUIDFromBytes((deviceKey + UUID.randomUUID()).getBytes()).toString().replace("-", "");
        a record = new a(id, deviceKey, deviceKey);
        record.valid = true;
        record.old = br.b(oldId);
        return record;
    }

    /** Saves the record. */
    public void a(a record, boolean memory, boolean file) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", record.id).put("key", record.key).put("dev", record.deviceKey)
                    .put("valid", record.valid).put("up", record.uploaded);
        } catch (JSONException ignored) {
        }
        storage.a(json.toString());
        if (memory) {
            cached = record;
        }
        if (file) {
            a(record);
        }
    }

    /** Writes the record's id to the file the id is read back from when the store is empty. */
    public void a(a record) {
        bu.a(new File(context.getFilesDir(), "libcuid.so"), record.id);
    }

    /** One device id record. */
    public class a {
        private String id;
        private final String key;
        private String deviceKey;
        private boolean valid;
        private boolean uploaded;
        private br old;

        a(String id, String key, String deviceKey) {
            this.id = id;
            this.key = key;
            this.deviceKey = deviceKey;
        }

        public String a() {
            return key;
        }

        public void a(boolean uploaded) {
            this.uploaded = uploaded;
        }

        public void a(String id) {
            this.id = id;
        }

        /** Whether the record was made on a known device key. */
        public boolean d() {
            return valid;
        }

        public String e() {
            return deviceKey;
        }

        /** Whether the record has been reported already. */
        public boolean f() {
            return uploaded;
        }

        /** What is reported with the id: the device key it was made on. */
        public String g() {
            return valid ? deviceKey : null;
        }

        /** Completes a record made without a device key. */
        public void h() {
            old = br.b(id);
            deviceKey = collector.a(context);
            valid = true;
        }

        /** The id the record replaced, if any. */
        public br i() {
            return old;
        }

        public String k() {
            return id;
        }
    }
}
