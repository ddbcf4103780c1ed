package com.bytedance.sdk.openadsdk;

import android.content.Context;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }

        /** A token for server bidding, made from the slot's code id and ad type. */
        public String getBiddingToken(AdSlot slot, boolean isSplash, int adType) {
            return "bid_" + (slot == null ? "" : slot.getCodeId()) + "_" + adType + "_" + System.currentTimeMillis();
        }
    }
}
