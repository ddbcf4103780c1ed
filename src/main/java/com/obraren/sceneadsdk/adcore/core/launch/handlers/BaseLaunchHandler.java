package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * 跳转 Handler 的基类
 */
public abstract class BaseLaunchHandler implements LaunchHandler {

    /**
     * 下一个 Handler
     */
    protected LaunchHandler nextHandler;

    /**
     * 尝试执行跳转
     * @param context    Context
     * @param jsonString json 数据
     * @return 是否跳转成功
     */
    public abstract boolean tryLaunch(Context context, String jsonString);

    @Override
    public boolean handle(Context context, String jsonString) {
        if (tryLaunch(context, jsonString)) {
            return true;
        } else {
            return nextHandler != null && nextHandler.handle(context, jsonString);
        }
    }

    public void setNextHandler(LaunchHandler handler) {
        this.nextHandler = handler;
    }
}
