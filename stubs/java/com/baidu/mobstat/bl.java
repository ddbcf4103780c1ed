package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for an internal class of Baidu Mobile Statistics (its device id, CUID), which no registry serves. Collects the device key a record is made on: the Android id. */
public class bl {
    String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
