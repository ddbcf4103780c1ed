/*
 * Makes a toast on the application context; the caller still has to call show().
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
