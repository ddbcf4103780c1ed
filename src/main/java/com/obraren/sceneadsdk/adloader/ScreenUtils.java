/*
 * Package-private helpers that read the given context's display metrics for dp-to-pixel conversion
 * and screen size, and that detach a view from a ViewGroup parent.
 */
package com.obraren.sceneadsdk.adloader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Screen sizes and view helpers of the splash click-eye window.
 */
class ScreenUtils {
    static int dpToPx(Context context, float dp) {
        // Math.round rounds to the nearest integer: at density 2.75, 10 dp is 27.5 and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left untouched.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
