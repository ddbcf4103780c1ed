/*
 * Base for interstitial-style native templates: it keeps the construction of BaseFeedRender and
 * adds renderCountdownTime, which draws into whatever view a subclass returns from getCountdownTV,
 * while view lookups such as getIconIV stay abstract.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Template of a native ad shown as an interstitial, with its countdown.
 */
public abstract class BaseInteractionRender extends BaseFeedRender implements IInteractionAdRender {

    public BaseInteractionRender(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    @Override
    public abstract ImageView getIconIV();

    @Override
    public void renderCountdownTime(int countdownTime) {
        TextView tv = getCountdownTV();
        if (tv != null) {
            // A count of zero or below hides the view, but the text is still written, so 0 leaves
            // "0" in a hidden view and 5 shows "5".
            tv.setVisibility(countdownTime > 0 ? View.VISIBLE : View.GONE);
            tv.setText(String.valueOf(countdownTime));
        }
    }
}
