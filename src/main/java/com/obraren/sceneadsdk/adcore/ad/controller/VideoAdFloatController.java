/*
 * Shows a long toast as a tip during video ads through one shared instance. It keeps at most one
 * tip on screen by cancelling the previous toast before showing a new one.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The host's tip shown while a video ad plays.
 */
public class VideoAdFloatController {
    private static volatile VideoAdFloatController instance;
    private final Context context;
    private Toast tip;

    private VideoAdFloatController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field builds one instance. Later calls ignore their
     * context, and only the application context is kept.
     */
    public static VideoAdFloatController getIns(Context context) {
        if (instance == null) {
            synchronized (VideoAdFloatController.class) {
                if (instance == null) {
                    instance = new VideoAdFloatController(context);
                }
            }
        }
        return instance;
    }

    public void showTip(String text) {
        hideTip();
        // An empty or null text only hides the current tip.
        if (!TextUtils.isEmpty(text)) {
            tip = Toast.makeText(context, text, Toast.LENGTH_LONG);
            tip.show();
        }
    }

    public void hideTip() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
