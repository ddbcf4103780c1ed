/*
 * Callbacks with which a reward dialog asks its host to finish the page, close, follow a url, or
 * say whether it may pop up on its own.
 */
package com.obraren.sceneadsdk.adcore.base.views;

public interface RewardDialogListener {
    void finishPage();

    void handleJump(String url);

    boolean isAutoPop();

    void requestClose();
}
