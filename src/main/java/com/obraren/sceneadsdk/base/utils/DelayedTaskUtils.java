/*
 * Schedules and cancels runnables on the SDK thread helper's main-thread handler; cancelling needs
 * the same Runnable instance.
 */
package com.obraren.sceneadsdk.base.utils;

import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * Delayed tasks on the main thread.
 */
public class DelayedTaskUtils {
    public static void postDelayed(Runnable runnable, long delay) {
        ThreadUtils.postDelayed(runnable, delay);
    }

    public static void removeRunnable(Runnable runnable) {
        ThreadUtils.remove(runnable);
    }
}
