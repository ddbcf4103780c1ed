/*
 * Wraps one private SharedPreferences file named at construction; each put applies at once in
 * memory and writes to disk in the background.
 */
package com.obraren.sceneadsdk.base.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the SDK.
 */
public class PreferencesStore {
    private final SharedPreferences sp;

    public PreferencesStore(Context context, String name) {
        // Two stores with the same name share one file and its in-memory values.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0 here and as null in getString.
        return sp.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }
}
