package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.BiddingRecord;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * Loads the placeholder at once; showAD displays it full screen over the top activity. Closing
 * it counts as watching the video to the end: the video completes, the reward (with a
 * transaction id and the verification options) is granted, then the ad closes.
 */
public class RewardVideoAD extends BiddingRecord {
    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    /**
     * volumeOn is ignored, unlike the SDK, which starts the video muted when it is false.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        PlaceholderAd.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            listener.onError(new AdError(4014, "no ad loaded"));
            return;
        }
        boolean displayed = PlaceholderAd.showFullScreen(PlaceholderAd.activityOf(context), listener::onADClick, () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (options != null) {
                reward.put("userId", options.userId);
                reward.put("customData", options.customData);
            }
            listener.onReward(reward);
            listener.onADClose();
        });
        if (!displayed) {
            listener.onError(new AdError(4015, "no activity to show on"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
    }
}
