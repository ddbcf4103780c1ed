/*
 * Shows a failed request's message as a short toast; a null context, a null error or an empty
 * message shows nothing.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

/**
 * Shows the server's message of a failed request.
 */
public class NetErrorHandler {
    public static void handleError(Context context, VolleyError error) {
        if (context == null || error == null) {
            return;
        }
        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
