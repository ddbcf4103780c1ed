package com.taltavan.tomatoweather.intent

import android.app.Activity
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import com.dordenia.common.utils.AppSettingsUtils
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.tomatoweather.StringDecoder

object IntentLauncher {

    /**
     * 尝试启动 Activity，成功返回 true
     */
    fun tryStartActivity(context: Context): Boolean {
        val succeed: Boolean
        try {
            val intent = Intent(StringDecoder.decode(""))
            // 非Activity的Context启动时需加上新任务标记
            if (context is Activity == false) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            succeed = true
        } catch (ignore: Throwable) {
            return false
        }
        return succeed
    }

    fun openApp(context: Context) {
        try {
            val componentName = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            Intent().apply {
                component = componentName
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context.startActivity(it)
            }
        } catch (e: Throwable) {
            try {
                val intent = context.packageManager?.getLaunchIntentForPackage(StringDecoder.decode(""))
                if (intent != null) {
                    context.startActivity(intent)
                } else {
                    openCalendar(context)
                }
            } catch (t: Throwable) {
                ToastUtils2.show(StringDecoder.decode(""))
            }
        }
    }

    private fun openCalendar(context: Context) {
        val builder = CalendarContract.CONTENT_URI.buildUpon()
        builder.appendPath(StringDecoder.decode(""))
        ContentUris.appendId(builder, System.currentTimeMillis())
        val intent = Intent(StringDecoder.decode(""))
            .setData(builder.build())
        val activities = context.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        if (!activities.isNullOrEmpty() && intent.resolveActivity(context.packageManager) != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            AppSettingsUtils.openAppDetails(context, context.packageName)
        }
    }

}
