/*
 * Restyles the exhausted reward content with a white background and dark message text.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.obraren.sceneadsdk.adcore.base.views.RewardDialogListener;

/**
 * The exhausted daily reward content in style 1 (full-screen, no dim).
 */
public class ExhaustedRewardStyleOneView extends ExhaustedRewardView {
    public ExhaustedRewardStyleOneView(Context context, AttributeSet attrs, RewardDialogListener listener) {
        super(context, attrs, listener);
        // Child 0 is the message text, because the parent constructor adds it before the close
        // button.
        setBackgroundColor(0xFFFFFFFF);
        ((android.widget.TextView) getChildAt(0)).setTextColor(0xFF222222);
    }
}
