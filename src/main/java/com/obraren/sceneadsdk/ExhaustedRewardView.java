/*
 * Builds the dialog content shown when today's rewards are used up: a vertical, centered column on
 * a dim backdrop, with a fixed message and a close button. Subclasses restyle it after this
 * constructor runs and rely on the message being the first child.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.base.views.RewardDialogListener;
import com.obraren.sceneadsdk.adcore.base.views.RewardView;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * Daily reward dialog content when today's rewards are used up.
 */
public class ExhaustedRewardView extends LinearLayout implements RewardView {

    public ExhaustedRewardView(Context context, AttributeSet attrs, RewardDialogListener listener) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(R.string.sceneadsdk_reward_exhausted);
        addView(text);
        Button close = new Button(context);
        close.setText(R.string.sceneadsdk_close);
        // Closing asks the listener to close the dialog, then finishes the page only when auto pop
        // is on.
        close.setOnClickListener(v -> {
            listener.requestClose();
            if (listener.isAutoPop()) {
                listener.finishPage();
            }
        });
        addView(close);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The content is fixed text, so the reward bean is ignored.
     */
    @Override
    public void setData(AdModuleExcitationBean bean) {
    }
}
