/*
 * Supplies empty bodies for the created, destroyed and save-state callbacks, so a subclass
 * implements only started, resumed, paused and stopped.
 */
package com.taltavan.tomatoweather.module.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
    }
}
