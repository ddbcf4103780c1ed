/*
 * A callback pair reporting whether a position's config was obtained, with an error code and
 * message when it was not.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

public interface IPositionConfigListener {
    void onGetConfigSuccess(PositionConfigBean positionConfig);

    void onGetConfigFail(int code, String msg);
}
