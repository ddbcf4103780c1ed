/*
 * Saves and reads one string under a single key in the shared preferences file, with no parsing
 * and no default value of its own.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferencesStore;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * Summary: 字符串缓存类
 */

public class StringPreferences {

    private final PreferencesStore store = new PreferencesStore(AdCoreContext.getApplication(),
            StringDecoder.decode("YnN7YX9qZmp3cGV3anF/dmZh"));
    private static final String KEY = StringDecoder.decode("enNsbXZxZ2ZnbnV3bA==");

    /**
     * 保存字符串
     *
     * @param str 字符串
     */
    public void putString(String str) {
        store.putString(KEY, str);
    }

    /**
     * 获取字符串
     */
    public String getString() {
        // The value returned when nothing has been stored is whatever PreferencesStore.getString
        // gives for a missing key.
        return store.getString(KEY);
    }
}
