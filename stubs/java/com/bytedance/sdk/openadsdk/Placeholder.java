package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
final class Placeholder {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** The placeholder ad: a solid view with the word "Ad". */
    static View newView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight(120);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the placeholder full screen over the activity; returns the dialog. */
    static Dialog showFullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    static Map<String, Object> mediaExtra(String codeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", "placeholder-" + codeId + "-" + System.nanoTime());
        return map;
    }
}
