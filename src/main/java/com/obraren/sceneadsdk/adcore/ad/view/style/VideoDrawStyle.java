/*
 * NativeAdStyle29 variant that lets the host recolour its action button, both the text colour and
 * a left-to-right gradient background.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A draw (full-screen video feed) ad, with the host's colours on its button.
 */
public class VideoDrawStyle extends NativeAdStyle29 {

    public VideoDrawStyle(Context context, ViewGroup container) {
        super(context, container);
    }

    public void setBtnBackgroundColors(int[] colors) {
        TextView btn = getBtnTV();
        // A null or empty array leaves the current background in place.
        if (btn != null && colors != null && colors.length > 0) {
            // A linear gradient needs at least two colours, so a single colour is doubled into a
            // flat fill: {c} becomes {c, c}, while {a, b, c} runs from a to c left to right.
            btn.setBackground(colors.length == 1 ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colors[0], colors[0]})
                    : new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        }
    }

    public void setBtnTextColor(int color) {
        TextView btn = getBtnTV();
        if (btn != null) {
            btn.setTextColor(color);
        }
    }
}
