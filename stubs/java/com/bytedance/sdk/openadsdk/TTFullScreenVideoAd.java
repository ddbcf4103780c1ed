package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.Map;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Placeholder.mediaExtra(codeId);
    }

    public void showFullScreenVideoAd(Activity activity) {
        showFullScreenVideoAd(activity, null, null);
    }

    /** Plays the placeholder "video": shown and completed at once; closed with the dialog. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final FullScreenVideoAdInteractionListener l = listener;
        View view = Placeholder.newView(activity);
        Dialog dialog = Placeholder.showFullScreen(activity, view);
        view.setOnClickListener(v -> {
            if (l != null) l.onAdVideoBarClick();
        });
        dialog.setOnDismissListener(d -> {
            if (l != null) l.onAdClose();
        });
        // onSkippedVideo is never called here, whereas the SDK calls it when the viewer skips the
        // video.
        if (l != null) {
            l.onAdShow();
            Placeholder.MAIN.post(l::onVideoComplete);
        }
    }
}
