/*
 * Adds a show-failure callback that carries an ErrorInfo; AdWorker.show calls it together with the
 * plain onAdShowFailed when no ad has loaded.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

public interface IAdListener2 extends IAdListener {
    void onAdShowFailed(ErrorInfo errorInfo);
}
