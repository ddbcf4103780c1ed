/*
 * Base for ad event listeners whose every callback does nothing, so subclasses override only the
 * events they need.
 */
package com.taltavan.tomatoweather.adbanner;

/**
 * 广告回调，所有方法默认为空实现。
 */
public abstract class AdCallback {
    public void onAdLoadFailed(){

    }
    public void onAdFailed(){

    }
    public void onAdShowFailed(){

    }
    public void onAdLoaded(){

    }

    public void onAdClicked() {

    }


    public void onAdShown() {
    }

    public void onVideoFinished(){}

    public void onAdClosed() {
    }
}
