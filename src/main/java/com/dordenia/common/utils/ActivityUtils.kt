package com.dordenia.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dordenia.common.AppConfig
import com.dordenia.common.activity.ActivityTracker

/**
 * Starting Activities from any Context (a non-Activity context gets FLAG_ACTIVITY_NEW_TASK), and
 * questions about the Activities this app has open.
 */
object ActivityUtils {

    @JvmStatic
    fun startActivity(context: Context?, intent: Intent?): Boolean {
        // With no caller context the application context is used, so the new-task flag below is
        // then always added.
        val ctx = context ?: AppConfig.getContext()
        intent ?: return false
        if (ctx !is Activity) {
            // Needed when starting from a non-Activity context. The caller's intent is changed in
            // place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            ctx.startActivity(intent)
            true
        } catch (e: Exception) {
            if (AppConfig.isDebug()) e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun startActivity(context: Context?, clazz: Class<out Activity>, extras: Bundle?): Boolean {
        // The target uses the same fallback context. The new-task decision happens in the other
        // overload.
        val intent = Intent(context ?: AppConfig.getContext(), clazz)
        extras?.let { intent.putExtras(it) }
        return startActivity(context, intent)
    }

    /** True while an Activity of this class is alive in the app. */
    @JvmStatic
    fun isActivityOnStack(context: Context?, clazz: Class<*>): Boolean = ActivityTracker.instance.hasActivity(clazz)

    @JvmStatic
    fun isActivityInStack(context: Context?, clazz: Class<*>): Boolean = isActivityOnStack(context, clazz)

    @JvmStatic
    fun isActivityRunning(context: Context?, clazz: Class<*>): Boolean = isActivityOnStack(context, clazz)

    /** True when the Activity of this class is the one on top of the app's task. */
    @JvmStatic
    fun isActivityTop(context: Context?, clazz: Class<*>): Boolean {
        // The tracker's answer wins. The system task list is asked only when no top Activity is
        // known.
        val top = ActivityTracker.instance.topActivity
        if (top != null) return top.javaClass == clazz
        val am = (context ?: AppConfig.getContext()).getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningTasks is deprecated, and on newer Android it lists only this app's own tasks.
        @Suppress("DEPRECATION")
        return am.getRunningTasks(1).firstOrNull()?.topActivity?.className == clazz.name
    }
}
