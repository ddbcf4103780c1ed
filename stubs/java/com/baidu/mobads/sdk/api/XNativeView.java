package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

/** Stand-in for the Baidu Mobads union SDK, which no registry serves. The view a feed video plays in; render shows the placeholder in it. */
public class XNativeView extends FrameLayout {
    private NativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int height) {
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void render() {
        removeAllViews();
        if (item != null) {
            addView(PlaceholderAd.view(getContext()));
        }
    }
}
