/*
 * Saves a JSONObject as its string form under one key in the shared preferences file and parses
 * that text again on read. getJson returns an empty object when nothing is stored, a parsed object
 * when the text is valid, and null when parsing fails, so callers must check for null.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferencesStore;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary: json缓存类
 */

public class JsonPreferences {

    private final PreferencesStore store = new PreferencesStore(AdCoreContext.getApplication(),
            StringDecoder.decode("YnN7YX9qZmp3cGV3anF/dmZh"));
    private static final String KEY = StringDecoder.decode("YmNld2JnZWd8YXRkYXt1aw==");

    /**
     * 保存Json
     *
     * @param json 要保存的json
     */
    public void putJson(JSONObject json) {
        // json must not be null, because toString is called on it before anything is stored.
        store.putString(KEY, json.toString());
    }

    /**
     * 获取json，解析失败时返回null
     */
    public JSONObject getJson() {
        JSONObject json = null;

        String jsonString = store.getString(KEY);

        if (TextUtils.isEmpty(jsonString)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
