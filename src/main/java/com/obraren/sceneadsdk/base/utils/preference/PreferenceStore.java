package com.obraren.sceneadsdk.base.utils.preference;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.prefs.PreferencesStore;

/**
 * The same preference file helper under its other package name.
 */
public class PreferenceStore extends PreferencesStore {
    /**
     * Adds nothing: same file and behaviour as PreferencesStore with this name.
     */
    public PreferenceStore(Context context, String name) {
        super(context, name);
    }
}
