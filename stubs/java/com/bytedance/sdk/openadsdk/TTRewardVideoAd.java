package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Placeholder.mediaExtra(codeId);
    }

    /** Plays the placeholder "video": shown, completed and rewarded at once; closed with the dialog. */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        View view = Placeholder.newView(activity);
        Dialog dialog = Placeholder.showFullScreen(activity, view);
        view.setOnClickListener(v -> {
            if (l != null) l.onAdVideoBarClick();
        });
        dialog.setOnDismissListener(d -> {
            if (l != null) l.onAdClose();
        });
        if (l != null) {
            l.onAdShow();
            // Completion and reward follow one main-loop turn after show; Pangle grants them only
            // after the video plays.
            Placeholder.MAIN.post(() -> {
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "", 0, "");
                l.onRewardArrived(true, 0, new Bundle());
            });
        }
    }
}
