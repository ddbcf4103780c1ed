/*
 * Subclass of AppWidgetConfigure whose isLargeLayout answers true, picking the large layout.
 */
package com.taltavan.tomatoweather.module.widget.config

internal class AppWidgetConfigure4x2 : AppWidgetConfigure() {

    override fun isLargeLayout(): Boolean {
        return true
    }

}
