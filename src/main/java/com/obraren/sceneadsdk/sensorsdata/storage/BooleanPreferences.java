/*
 * Stores one boolean flag in a shared preferences file and reads it back as true until a value has
 * been saved.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferencesStore;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * Summary: 布尔值缓存类
 */

public class BooleanPreferences {

    /**
     * ExpiringTimestamp, JsonPreferences and StringPreferences open the same file name, and each
     * class uses its own key within it.
     */
    private final PreferencesStore store = new PreferencesStore(AdCoreContext.getApplication(),
            StringDecoder.decode("YnN7YX9qZmp3cGV3anF/dmZh"));
    private static final String KEY = StringDecoder.decode("enNsbXZxZ2ZnbmJidGBk");

    public void putBoolean(boolean b) {
        store.putBoolean(KEY, b);
    }

    // 未保存过时默认为true
    public boolean getBoolean() {
        return store.getBoolean(KEY, true);
    }

}
