/*
 * Tracks an Application's activities by registering as its lifecycle callback. Created, started
 * and resumed activities are appended to an in-memory list or moved to its end, and destroyed ones
 * are removed, so the last element is the top activity. A counter driven by start and stop events
 * detects foreground and background transitions and passes them to keyed callbacks. Lifecycle
 * events also go to listeners, filtered by shouldNotify, and each resume posts an ActivityEvent on
 * the EventBus. Nothing is tracked until register has been called with the Application.
 */
package com.dordenia.common.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dordenia.common.activity.lifecycle.callback.ActivityCallback;
import com.dordenia.common.activity.lifecycle.callback.ActivityListener;
import com.dordenia.common.event.ActivityEvent;
import com.dordenia.common.event.EventBus;
import com.dordenia.common.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity跟踪器
* 该类用于, 维护Activity的ActivityStack, 获取Activity的栈顶元素,
* 全局监听App的前后台切换事件, 监听App所有Activity的生命周期.
*/
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Single shared instance; the constructor is private, so this is the only way to reach the
     * tracker.
     */
    public static final ActivityTracker instance = new ActivityTracker();
    /**
     * Guards the activity list in peekTopActivity, addActivity and removeActivity; other readers
     * of the list do not take this lock.
     */
    private static final Object LOCK = new Object();

    private Application application;

    /**
     * Ordered from bottom to top, without duplicates, so the last element is the top activity.
     */
    private List<Activity> activities = new ArrayList<>();
    private List<ActivityListener> listeners = new ArrayList<>();

    private ActivityTracker() {}

    /**
     * 注册该跟踪器
     */
    public void register(Application application) {
        // Unregistering from the previous application means that calling register again does not
        // deliver every lifecycle event to this tracker twice.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }




    /**
     * Compares the exact runtime class with equals, so an instance of a subclass of activityClass
     * does not match.
     */
    public boolean hasActivity(Class<?> activityClass) {
        for (Activity activity : activities) {
            if (activity != null && activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        return peekTopActivity();
    }

    /**
     * A second registerCallback with the same key replaces the earlier callback; as a HashMap, it
     * gives callbacks no defined order.
     */
    final HashMap<Object, ActivityCallback> callbacks = new HashMap<>();
    public void registerCallback(Object key, ActivityCallback callback) {
        callbacks.put(key, callback);
    }

    public void removeCallback(Object key) {
        callbacks.remove(key);
    }

    /**
     * isFront true calls onAccepted on each callback; false calls onRecordStartTime.
     */
    private void notifyForegroundChanged(boolean isFront) {
        if (callbacks.isEmpty()) {
            return;
        }
        for (ActivityCallback callback : callbacks.values()) {
            if (callback == null) {
                return;
            }
            if (isFront) {
                callback.onAccepted();
            } else {
                callback.onRecordStartTime();
            }
        }
    }

    /**
     * A listener whose saved activity is null receives events from every activity; otherwise it
     * receives only events from activities of the same class as its saved one.
     */
    private boolean shouldNotify(Activity saved, Activity current) {
        return saved == null || isSameClass(saved, current);
    }

    /**
     * A null first argument yields false; the second argument must not be null.
     */
    private boolean isSameClass(Activity activity1, Activity activity2) {
        if (activity1 == null) {
            return false;
        }
        return activity1.getClass().equals(activity2.getClass());
    }




    /* Activity 栈 */


    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    private Activity peekTopActivity() {
        synchronized (LOCK) {
            if (activities.size() > 0) {
                return activities.get(activities.size() - 1);
            }
            return null;
        }
    }

    /**
     * The list stays free of duplicates: an activity already present but not last is moved to the
     * end. For example, addActivity(A) on [A,B,C] finds index 0 < 2 and gives [B,C,A], while
     * addActivity(C) leaves [A,B,C] unchanged.
     */
    private void addActivity(Activity activity) {
        synchronized (LOCK) {
            int index = activities.indexOf(activity);
            if (index == -1) {
                activities.add(activity);
            } else if (index < activities.size() - 1) {
                activities.remove(activity);
                activities.add(activity);
            }
        }
    }

    private void removeActivity(Activity activity) {
        synchronized (LOCK) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes every non-null activity, then clears the list at once, so the later
     * onActivityDestroyed calls find nothing left to remove.
     */
    public void finishAll() {
        if (activities == null) {
            return;
        }
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }






    //--------------------Activity Lifecycle Listener----------------------


    private int startedCount = 0;

    /**
     * Background means no activity is currently between onStart and onStop.
     */
    public boolean isInBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.instance.d("BaseActivity:  CREATE--"+activity.getClass().getSimpleName());
        addActivity(activity);
        // Iterating over a copy keeps the loop unaffected if the listener list changes during a
        // callback.
        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Resets a negative count so that this start always brings the count to at least one.
        if (startedCount < 0) {
            startedCount = 0;
        }
        ++startedCount;

        addActivity(activity);

        // Only the 0→1 transition reports foreground. For example, A started gives 1 and
        // foreground; B started gives 2 and no report; A stopped gives 1; B stopped gives 0 and
        // background.
        if (startedCount == 1) {
            notifyForegroundChanged(true);
        }
        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming re-adds the activity, which brings it to the top of the list.
        addActivity(activity);

        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onResumed(activity);
        }

        // event notify
        EventBus.instance.post(new ActivityEvent(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        // Clamping at zero means an extra stop cannot drive the count negative, and background is
        // reported on each stop that reaches zero.
        if (startedCount <= 0) {
            startedCount = 0;
            notifyForegroundChanged(false);
        }

        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.instance.d("BaseActivity:  DESTROYED--" + activity.getClass().getSimpleName());

        // Removing the activity first means the later peekTopActivity returns the activity now on
        // top, or null.
        removeActivity(activity);

        List<ActivityListener> copy = new ArrayList<>(listeners);
        for(ActivityListener listener : copy) {
            if(!shouldNotify(listener.getActivity(), activity)) {
                return;
            }
            listener.onDestroyed(activity, peekTopActivity());
        }

        // Drops every listener whose saved activity has the same class as the destroyed one.
        removeListenersFor(activity);
    }

    public void removeListenersFor(Activity activity) {
        int i = 0;
        while (i < listeners.size()) {
            if (isSameClass(listeners.get(i).getActivity(), activity)) {
                // The decrement cancels the following increment, so the element shifted into slot
                // i is checked next.
                listeners.remove(i);
                --i;
            }
            i = i + 1;
        }
    }
}
