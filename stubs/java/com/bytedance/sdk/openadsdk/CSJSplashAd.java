package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
public class CSJSplashAd {
    /** Close type when the countdown ends. */
    private static final int CLOSE_TIME_OVER = 2;
    private static final long COUNTDOWN_MS = 3000;

    private final String codeId;
    private final View splashView;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;
    private boolean closed;

    CSJSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        this.splashView = Placeholder.newView(context);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /**
     * This stub never calls the download listener, whereas the SDK reports app download progress
     * through it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Placeholder.mediaExtra(codeId);
    }

    public View getSplashView() {
        return splashView;
    }

    /** Width and height (dp) of the click-eye window. */
    public int[] getSplashClickEyeSizeToDp() {
        return new int[]{108, 192};
    }

    /** Shows the splash in the container; it closes itself when the countdown ends. */
    public void showSplashView(ViewGroup container) {
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.removeAllViews();
        container.addView(splashView);
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        Placeholder.MAIN.postDelayed(() -> {
            if (!closed) {
                closed = true;
                if (clickEyeListener != null) {
                    clickEyeListener.onSplashClickEyeReadyToShow(this);
                }
                if (listener != null) {
                    listener.onSplashAdClose(this, CLOSE_TIME_OVER);
                }
            }
        }, COUNTDOWN_MS);
    }

    /**
     * Unlike the SDK, this stub fires no click-eye click or close callbacks.
     */
    public void showSplashClickEyeView(ViewGroup container) {
        if (splashView.getParent() == null) {
            container.addView(splashView);
        }
    }
}
