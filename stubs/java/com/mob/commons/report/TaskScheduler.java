package com.mob.commons.report;

import android.os.HandlerThread;
import android.os.Looper;

/** Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves. A background thread whose looper callbacks can be delivered on. */
public class TaskScheduler {
    private static volatile TaskScheduler instance;
    private final HandlerThread thread;

    private TaskScheduler() {
        thread = new HandlerThread("mob-task-scheduler");
        thread.start();
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
