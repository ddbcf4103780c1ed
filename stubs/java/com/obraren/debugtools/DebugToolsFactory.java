package com.obraren.debugtools;

import android.content.Context;

/**
 * Stand-in for the in-house debug-panel library (com.obraren.debugtools): makes a panel.
 */
public class DebugToolsFactory {
    public static DebugTools create(Context context) {
        return new DebugTools(context);
    }
}
