package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs; keeps the activity it belongs to.
 */
public class CustomDialog extends Dialog {
    protected Activity activity;

    public CustomDialog(Context context) {
        super(context);
        // activity stays null for a non-activity context; subclasses must check it before use.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
}
