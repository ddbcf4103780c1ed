package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the in-house debug-panel library (com.obraren.debugtools): one row of a page.
 */
public abstract class DebugModelItem {
    public abstract View createView(Context context);
}
