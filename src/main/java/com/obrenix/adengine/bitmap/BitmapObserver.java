package com.obrenix.adengine.bitmap;

/**
 * Told by a BitmapNotifier when the bitmap under its key changes.
 */
public interface BitmapObserver {
    void onBitmapChanged(String key, float ratio, boolean loaded);
}
