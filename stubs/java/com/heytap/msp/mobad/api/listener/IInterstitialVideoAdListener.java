package com.heytap.msp.mobad.api.listener;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. */
public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onVideoPlayComplete();

    void onAdClose();
}
