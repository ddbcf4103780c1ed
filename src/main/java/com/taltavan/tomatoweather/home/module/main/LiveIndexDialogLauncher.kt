/*
 * Checks its inputs and shows a LiveIndexDialog on the activity's support fragment manager. It
 * returns silently when there is nothing to show or no fragment activity to host the dialog.
 */
package com.taltavan.tomatoweather.home.module.main

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex

object LiveIndexDialogLauncher {

    fun showLiveIndexDialog(
        context: Context?,
        index: LiveIndex?,
        city: MenuCity?,
        weather: DailyWeather?
    ) {
        // No dialog opens for a missing context or index, or for an index whose description is
        // null or empty.
        if (context == null || index == null) {
            return
        }
        val desc = index.desc
        if (desc.isNullOrEmpty()) {
            return
        }

        // Only a FragmentActivity context can host the dialog; any other context is ignored.
        val activity = context as? FragmentActivity ?: return

        LiveIndexDialog().apply {
            setCancelOnTouchOutside(true)
            setData(index, city, weather)

            val dialogToken = StringDecoder.decode("XV9DV29RW1FWSW5SXFNcV1I=")
            show(activity.supportFragmentManager, dialogToken)
        }
    }

}
