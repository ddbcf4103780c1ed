/*
 * Supplies a bitmap together with a width and a height reported alongside it.
 */
package com.obrenix.adengine.lk_interfaces;

import android.graphics.Bitmap;

/**
 * 提供一个Bitmap及其尺寸。
 */
public interface BitmapSource {
    Bitmap getBitmap();

    int getWidth();

    int getHeight();
}
