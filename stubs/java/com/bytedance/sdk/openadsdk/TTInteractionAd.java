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
public class TTInteractionAd {
    private final String codeId;
    private AdInteractionListener listener;

    TTInteractionAd(String codeId) {
        this.codeId = codeId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, whereas the SDK reports app download progress through this listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Placeholder.mediaExtra(codeId);
    }

    public void showInteractionAd(Activity activity) {
        final AdInteractionListener l = listener;
        View view = Placeholder.newView(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        view.setOnClickListener(v -> {
            if (l != null) l.onAdClicked();
        });
        dialog.setOnDismissListener(d -> {
            if (l != null) l.onAdDismiss();
        });
        dialog.show();
        if (l != null) l.onAdShow();
    }
}
