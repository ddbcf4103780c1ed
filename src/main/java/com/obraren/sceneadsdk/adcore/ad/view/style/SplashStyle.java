/*
 * Splash variant of NativeAdStyle29 that makes its container fill the parent's area and detaches
 * it again on destroy.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * A native ad shown as the splash, filling the splash container.
 */
public class SplashStyle extends NativeAdStyle29 {

    public SplashStyle(Context context, ViewGroup parent) {
        super(context, parent);
        // MATCH_PARENT in both directions lets the ad cover the whole splash area.
        mAdContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        // Only detaches the container from its parent; nothing else is released here.
        ViewUtils.removeParent(mAdContainer);
    }
}
