/*
 * Routes runnables to one main-thread Handler or to a cached thread pool shared by the SDK.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on the SDK's background pool.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Creates threads as they are needed and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread already, so the runnable runs inline, before this call returns.
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Posts to the main thread (delivers results to listeners). */
    public static void execute(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void post(Runnable runnable) {
        // Always queues, even from the main thread, so the runnable runs after the current task.
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    public static void remove(Runnable runnable) {
        // Removes only the pending posts of this same Runnable instance.
        MAIN.removeCallbacks(runnable);
    }

    public static void runAsync(Runnable runnable) {
        POOL.execute(runnable);
    }
}
