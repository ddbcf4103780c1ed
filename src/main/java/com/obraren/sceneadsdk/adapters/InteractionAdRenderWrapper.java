/*
 * Extends the native render wrapper to interaction ads. The parent still swaps in the GDT
 * container, while the countdown view and countdown rendering pass straight to the same render.
 */
package com.obraren.sceneadsdk.adapters;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

public class InteractionAdRenderWrapper extends NativeAdRenderWrapper implements IInteractionAdRender {

    protected final IInteractionAdRender delegate;

    public InteractionAdRenderWrapper(IInteractionAdRender delegate){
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
