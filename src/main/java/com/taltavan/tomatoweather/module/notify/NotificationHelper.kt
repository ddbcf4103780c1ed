package com.taltavan.tomatoweather.module.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.taltavan.tomatoweather.StringDecoder

import java.util.ArrayList

import kotlin.math.pow
import kotlin.math.sqrt

object NotificationHelper {
    @JvmField
    val channelId = StringDecoder.decode("cFhBZVVZQV1WQw==")
    @JvmField
    val channelName = StringDecoder.decode("16+B1Kqu0JGa14Gi3LKq36qQ")
    /**
     * Get channel name for a channel id
     * @param channelId channel id
     * @return channel name
     */
    private fun resolveChannelName(channelId: String?): String {
        return when (channelId) {
            // Every id, known or unknown, resolves to the same channel name.
            com.taltavan.tomatoweather.module.notify.NotificationHelper.channelId -> com.taltavan.tomatoweather.module.notify.NotificationHelper.channelName
            else -> com.taltavan.tomatoweather.module.notify.NotificationHelper.channelName
        }
    }

    /**
     * Create a notify channel if not exist
     * @param notifyManager NotificationManager
     * @param channelId channel id
     * @param channelName channel name
     */
    @SuppressLint("WrongConstant")
    private fun createChannelIfAbsent(notifyManager: NotificationManager?, channelId: String?, channelName: String?) {
        if (notifyManager == null || channelId.isNullOrEmpty() || channelName.isNullOrEmpty()) {
            return
        }
        // Android8以下，不需要处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Creating a channel that already exists does not update its settings, so the early return
        // avoids a redundant call.
        val notifyChannel = notifyManager.getNotificationChannel(channelId)
        // 通道已存在
        if (notifyChannel != null) {
            return
        }
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        // 指示灯
        notificationChannel.enableLights(false)
        notificationChannel.enableLights(false)
        // 震动
        notificationChannel.enableVibration(false)
        // The channel has no sound. Once created, the channel's sound, vibration and lights can no
        // longer be changed by the app.
        notificationChannel.setSound(null, null)
        notificationChannel.lightColor = Color.RED
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notifyManager.createNotificationChannel(notificationChannel)
    }



    interface ViewVisitor {
        fun visit(view: View?)
    }

    private var enabledCache = 0
    /**
     * Post a notification
     * @param context context
     * @param notification notification
     * @param id notification ID
     */
    fun postNotification(context: Context?, notification: Notification?, id: Int) {
        if (context == null || notification == null) {
            return
        }
        try {
            val service = context.getSystemService(StringDecoder.decode("X1lBW1ZRVlRHWF5Y")) as NotificationManager?
            if (service != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel must exist before notify() on Android 8 and above, or the
                    // notification is not shown. A channel that already exists is left unchanged.
                    createChannelIfAbsent(service, notification.channelId, resolveChannelName(notification.channelId))
                }
                service.notify(id, notification)
                // This tracking call runs only after notify() returns without throwing.
                PushAutoTrackHelper.onNotify(service, id, notification)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Cancel a notification
     * @param context context
     * @param id notification ID
     */
    fun cancelNotification(context: Context?, id: Int) {
        if (context == null) {
            return
        }
        try {
            val service = context.getSystemService(StringDecoder.decode("X1lBW1ZRVlRHWF5Y")) as NotificationManager?
            service?.cancel(id)
        } catch (e: Throwable) {
        }
    }
    /**
     * Iterator view
     * @param view       root view
     * @param visitor    view visitor
     */
    private fun visitViews(view: View?, visitor: ViewVisitor?) {
        if (view == null || visitor == null) {
            return
        }
        // The traversal is pre-order: a parent is visited before its children. It is recursive, so
        // its depth equals the view tree depth.
        visitor.visit(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                visitViews(child, visitor)
            }
        }
    }

    /**
     * Get text color of the title, else of the largest text view
     * @param context    context
     * @return text color
     */
    private fun getLargestTextColor(context: Context): Int {
        val notification = NotificationCompat.Builder(context, channelId).build()
        val contentView = notification.contentView
        val layoutId = contentView.layoutId
        val layoutInflater = LayoutInflater.from(context)
        // The template layout is inflated without a parent so its text views can be read for the
        // colors the system applies.
        val root = layoutInflater.inflate(layoutId, null) as ViewGroup
        val tvTitle = root.findViewById<TextView>(android.R.id.title)
        if (tvTitle != null) {
            return tvTitle.currentTextColor
        }
        val textViews = ArrayList<TextView>()
        visitViews(root, object : ViewVisitor {
            override fun visit(view: View?) {
                if (view !is TextView) {
                    return
                }
                textViews.add(view)
            }
        })
        // The starting value is below any real text size, so the first text view always becomes
        // the first candidate. When sizes tie, the earlier view in depth-first order wins.
        var size = Int.MIN_VALUE.toFloat()
        var found: TextView? = null
        for (tv in textViews) {
            val tvSize = tv.textSize
            if (tvSize > size) {
                size = tvSize
                found = tv
            }
        }
        // If the layout has no text views, 0 is returned, which is a fully transparent black.
        return found?.currentTextColor ?: 0
    }
    /**
     * Get text color of the title, else of the text view showing the sample content text
     * @param context    context
     * @return text color
     */
    private fun getTitleColorFromLayout(context: Context): Int {
        val title = StringDecoder.decode("dWN4f2lnYXxnfXQ=")
        // use build inflate view, and get text color
        val builder = NotificationCompat.Builder(context, channelId)
        // The content text is set to a known marker so the matching view can be found by comparing
        // text.
        val notification = builder.setContentText(title).build()
        val contentView = notification.contentView
        val layoutId = contentView.layoutId
        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(layoutId, null) as ViewGroup
        val tvTitle = root.findViewById<TextView>(android.R.id.title)
        if (tvTitle != null) {
            return tvTitle.currentTextColor
        }
        var found = 0
        visitViews(root, object : ViewVisitor {
            override fun visit(view: View?) {
                if (view !is TextView) {
                    return
                }
                if (view.getText().toString() == title) {
                    // The last matching view in depth-first order wins. If nothing matches, 0 is
                    // returned.
                    found = view.currentTextColor
                }
            }
        })
        return found
    }

    /**
     * Get system notification text color
     * @param context    context
     * @return text color
     */
    @ColorInt
    fun getNotificationTextColor(context: Context): Int {
        // AppCompatActivity contexts use the largest-text lookup. Every other context matches the
        // sample content text instead.
        return if (context is AppCompatActivity) {
            com.taltavan.tomatoweather.module.notify.NotificationHelper.getLargestTextColor(context)
        } else {
            com.taltavan.tomatoweather.module.notify.NotificationHelper.getTitleColorFromLayout(context)
        }
    }

    /**
     * Judge notification is enabled
     * @param context context
     * @return enabled
     */
    fun isNotificationsEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var enabled: Boolean? = null
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Throwable) {
        }
        // If the check throws, notifications are reported as disabled.
        return enabled ?: false
    }
    /**
     * Whether notifications and all channels are enabled
     * @param context       context
     */
    fun areAllChannelsEnabled(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        val service = context.getSystemService(StringDecoder.decode("X1lBW1ZRVlRHWF5Y")) as NotificationManager
        // On Android 8 and above, any single channel with IMPORTANCE_NONE makes the result false,
        // even when app notifications are enabled.
        var enabled = manager.areNotificationsEnabled()
        // Before 8.0, return application notification enabled
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return enabled
        }
        val channels = service.notificationChannels
        // If the app has no channels, the result reflects the app-level setting only.
        if (!channels.isEmpty()) {
            for (channel in channels) {
                val importance = channel.importance
                if (importance == NotificationManager.IMPORTANCE_NONE) {
                    enabled = false
                    break
                }
            }
        }
        return enabled
    }

    /**
     * Compute if two colors are similar
     * @param color1    color1
     * @param color2    color2
     * @return colors are similar
     */
    private fun isSimilarColor(@ColorInt color1: Int, @ColorInt color2: Int): Boolean {
        var color1 = color1
        var color2 = color2
        // The alpha byte is forced to 0xff so transparency never affects the result. Only the RGB
        // channels feed the distance.
        color1 = color1 or (0xffL shl 24).toInt()
        color2 = color2 or (0xffL shl 24).toInt()
        val distance = sqrt(
            (Color.red(color1) - Color.red(color2)).toDouble().pow(2.0)
                + (Color.green(color1) - Color.green(color2)).toDouble().pow(2.0)
                + (Color.blue(color1) - Color.blue(color2)).toDouble().pow(2.0)
        )
        // This is Euclidean RGB distance, with a maximum of about 441.7. For example, black
        // against white (255,255,255) gives about 441.7, which is not similar. Black against
        // (100,100,100) gives about 173.2, which is similar.
        return distance < 180
    }

    /**
     * Is dark background of notification
     * Judged by the system notification text color being far from black; the result is cached.
     * @param context context
     * @return dark background
     */
    fun isDarkBackground(context: Context?): Boolean {
        // check cached
        if (enabledCache != 0) {
            // The cache is three-state: 0 means not yet computed, 1 means dark and -1 means light.
            // Once set, it is never recomputed, even if the context or theme changes later.
            return enabledCache > 0
        }
        var enabled: Boolean? = null
        if (context != null) {
            try {
                val textColor = com.taltavan.tomatoweather.module.notify.NotificationHelper.getNotificationTextColor(context)
                // Text that is far from black is taken to mean the notification background is
                // dark.
                enabled = !com.taltavan.tomatoweather.module.notify.NotificationHelper.isSimilarColor(Color.BLACK, textColor)
            } catch (e: Throwable) {
            }
        }
        // A failure or a null context is cached as -1, so later calls with a valid context still
        // return false.
        enabledCache = if (enabled ?: false) 1 else -1
        return enabled ?: false
    }

}
