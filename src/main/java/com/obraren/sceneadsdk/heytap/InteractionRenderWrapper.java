/*
 * Wraps an interaction ad render: the container render base gets the delegate, and the countdown
 * view and countdown rendering go straight to it.
 */
package com.obraren.sceneadsdk.heytap;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

public class InteractionRenderWrapper extends NativeAdContainerRender implements IInteractionAdRender {

    /**
     * Kept so that countdown calls can be forwarded.
     */
    protected final IInteractionAdRender delegate;

    public InteractionRenderWrapper(IInteractionAdRender delegate){
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getCountdownTV() {
        return delegate.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int countdownTime) {
        delegate.renderCountdownTime(countdownTime);
    }
}
