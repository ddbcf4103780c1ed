/*
 * Fans each ad callback out to a primary listener and then to an optional extra one, in that
 * order. Either listener may be null.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * Forwards every callback to a listener and then to an optional second one.
 */
public class AdListenerAdapter implements IAdListener2 {
    private final IAdListener listener;
    private final IAdListener extra;

    public AdListenerAdapter(IAdListener listener, IAdListener extra) {
        this.listener = listener;
        this.extra = extra;
    }

    /**
     * A null listener is skipped, so passing null for either side just drops it. An exception
     * thrown by the first listener propagates, and the second is then not called.
     */
    private void each(java.util.function.Consumer<IAdListener> call) {
        if (listener != null) call.accept(listener);
        if (extra != null) call.accept(extra);
    }

    @Override
    public void onAdLoaded() {
        each(IAdListener::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        each(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdShowed() {
        each(IAdListener::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        each(IAdListener::onAdShowFailed);
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // A listener that implements only IAdListener loses the ErrorInfo and gets the no-argument
        // onAdShowFailed instead. Each non-null listener still hears of the show failure.
        each(l -> {
            if (l instanceof IAdListener2) {
                ((IAdListener2) l).onAdShowFailed(errorInfo);
            } else {
                l.onAdShowFailed();
            }
        });
    }

    @Override
    public void onAdClicked() {
        each(IAdListener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(IAdListener::onAdClosed);
    }

    @Override
    public void onVideoFinish() {
        each(IAdListener::onVideoFinish);
    }

    @Override
    public void onRewardFinish() {
        each(IAdListener::onRewardFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(IAdListener::onSkippedVideo);
    }

    @Override
    public void onStimulateSuccess() {
        each(IAdListener::onStimulateSuccess);
    }
}
