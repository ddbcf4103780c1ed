package com.obraren.sceneadsdk.statistics.reporting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.SdkEventUploader;

import org.json.JSONObject;

public final class StatisticsManager2 implements EventReporter {

    private static volatile StatisticsManager2 instance = null;

    private final EventReporter delegate;

    private StatisticsManager2(Context context) {
        delegate = new SdkEventUploader(context);
    }

    public static StatisticsManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager2.class) {
                if (instance == null) instance = new StatisticsManager2(context);
            }
        }
        return instance;
    }

    @Override
    public void reportEvent(String eventName, JSONObject jsonObject) {
        delegate.reportEvent(eventName, jsonObject);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    public void registerLifecycle() {
        ServiceLocator.get(IModuleSceneAdService.class).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int activityCount;

            private void flushIfIdle() {
                if (activityCount > 0) return;
                flush();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                flushIfIdle();
            }


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
