/*
 * Gives SDK modules the host application and the product id.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

public interface IModuleSceneAdService {
    Application getApplication();

    String getPrdId();
}
