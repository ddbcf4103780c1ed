package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * 不执行任何跳转的 Handler
 */
public class NoOpLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonString) {
        return false;
    }

}
