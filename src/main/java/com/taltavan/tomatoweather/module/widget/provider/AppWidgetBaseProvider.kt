/*
 * Widget provider whose onUpdate logs the call when debug is on, then asks WidgetUpdater to
 * refresh widgets using only the context.
 */
package com.taltavan.tomatoweather.module.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.Logger
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.widget.update.WidgetUpdater

open class AppWidgetBaseProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?,
                          appWidgetManager: AppWidgetManager?,
                          appWidgetIds: IntArray?) {
        if (DebugSettings.AppConfig.isDebug) {
            Logger.log(
                StringDecoder.decode("Rl9cWUpC"),
                this.toString() + StringDecoder.decode("EVlbZ0BcVEFW"))
        }
        // A null context skips the refresh. The manager and appWidgetIds are not passed on, and
        // the flag true goes to WidgetUpdater as is.
        context?.let { WidgetUpdater.refreshWidgets(it, true) }
    }

}
