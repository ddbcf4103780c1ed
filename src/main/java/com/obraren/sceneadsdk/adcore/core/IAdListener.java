package com.obraren.sceneadsdk.adcore.core;

/**
 * Callbacks of one ad: load, show, click, close and the video/reward steps.
 */
public interface IAdListener {
    void onAdLoaded();

    /**
     * msg is a short reason: the server's message or a text naming the position.
     */
    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onVideoFinish();

    void onRewardFinish();

    void onSkippedVideo();

    void onStimulateSuccess();
}
