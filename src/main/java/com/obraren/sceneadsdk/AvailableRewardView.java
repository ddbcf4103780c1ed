/*
 * Builds the dialog content shown while daily rewards remain: a vertical, centered column on a dim
 * backdrop, with a text giving how many rewards are left and a claim button. The host passes a
 * RewardDialogListener at construction and later calls setData with the reward bean to fill in the
 * count.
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
 * Daily reward dialog content while rewards are left: the count and a claim button.
 */
public class AvailableRewardView extends LinearLayout implements RewardView {
    private final TextView countView;

    public AvailableRewardView(Context context, AttributeSet attrs, RewardDialogListener listener) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        addView(countView);
        Button claim = new Button(context);
        claim.setText(R.string.sceneadsdk_reward_claim);
        // Claiming asks the listener to close the dialog first; the page is finished as well only
        // when the listener reports auto pop.
        claim.setOnClickListener(v -> {
            listener.requestClose();
            if (listener.isAutoPop()) {
                listener.finishPage();
            }
        });
        addView(claim);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(AdModuleExcitationBean bean) {
        // A null bean shows zero rewards left instead of throwing.
        countView.setText(getContext().getString(R.string.sceneadsdk_reward_left, bean == null ? 0 : bean.getUsableAwardCount()));
    }
}
