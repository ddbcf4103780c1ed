package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for an internal class of Baidu Mobile Statistics (its device id, CUID), which no registry serves. Keeps the stored record text in the app's preferences. */
public class bq {
    private final SharedPreferences preferences;

    public bq(Context context) {
        preferences = context.getSharedPreferences("mtj_cuid", Context.MODE_PRIVATE);
    }

    String a() {
        return preferences.getString("record", null);
    }

    void a(String record) {
        preferences.edit().putString("record", record).apply();
    }
}
