package com.obraren.sceneadsdk.base.utils;

/**
 * Older entry to the SDK's thread helper; see {@link com.obraren.sceneadsdk.base.utils.thread.ThreadUtils}.
 */
public class ThreadUtils {
    public static class Executor {
        /**
         * Runs at once on the main thread, otherwise posts to it.
         */
        public static void runOnMain(Runnable runnable) {
            com.obraren.sceneadsdk.base.utils.thread.ThreadUtils.runOnMainThread(runnable);
        }
    }
}
