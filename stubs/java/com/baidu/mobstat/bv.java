package com.baidu.mobstat;

import android.content.Context;

import java.io.File;

/** Stand-in for an internal class of Baidu Mobile Statistics (its device id, CUID), which no registry serves. Keeps the previous device id in a file of its own. */
public class bv {
    private final File file;

    public bv(Context context, bl collector) {
        file = new File(context.getFilesDir(), "cuid_old");
    }

    /** The id kept in the file, or null. */
    public br a(String oldId) {
        br stored = file.exists() ? br.b(bu.a(file)) : null;
        if (stored == null && oldId != null) {
            return br.b(oldId);
        }
        return stored;
    }

    public void a(br old) {
        if (old != null) {
            bu.a(file, old.a);
        }
    }
}
