package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.widget.TextView;

/**
 * A template for a native ad shown as an interstitial, with a countdown.
 */
public interface IInteractionAdRender extends INativeAdRender {
    /**
     * May be null when the template has no countdown; the base render then leaves the countdown
     * alone.
     */
    TextView getCountdownTV();

    void renderCountdownTime(int countdownTime);
}
