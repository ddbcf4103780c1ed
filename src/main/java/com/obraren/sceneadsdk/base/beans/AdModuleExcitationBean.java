package com.obraren.sceneadsdk.base.beans;

/**
 * The daily cash reward: how many rewards are left today and which dialog style to show.
 */
public class AdModuleExcitationBean {
    /**
     * Both default to 0 when not set, so a missing count reads as no rewards left.
     */
    private int usableAwardCount;
    private int bouncedStyle;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }
}
