package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * 接收跳转数据的 Handler
 */
public interface LaunchHandler {

    /**
     * 处理跳转逻辑
     *
     * @param context    Context
     * @param jsonString json 数据
     * @return 是否已处理
     */
    boolean handle(Context context, String jsonString);

}
