package com.taltavan.tomatoweather.adbanner;

/**
 * 广告回调，所有方法默认为空实现。
 */
public abstract class AdCallback {
    /**
     * Each callback is empty by default, so subclasses override only the events they need.
     */
    public void onAdLoaded(){

    }
    public void onAdFailed(){

    }
    public void onAdShown(){

    }
    public void onAdClicked(){

    }

    public void onAdStart() {

    }


    public void onAdDisplayed() {
    }

    public void onAdDestroyed(){}

    public void onAdClosed() {
    }
}
