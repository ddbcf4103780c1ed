package com.baidu.mobstat;

import android.text.TextUtils;

/** Stand-in for an internal class of Baidu Mobile Statistics (its device id, CUID), which no registry serves. A stored device id. */
public class br {
    public final String a;

    br(String id) {
        a = id;
    }

    /** The id in a stored text, or null when there is none. */
    public static br b(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) ? null : new br(text.trim());
    }
}
