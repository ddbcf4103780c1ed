/*
 * Subclass of AppWidgetConfigure whose isLargeLayout answers false, picking the non-large layout.
 */
package com.taltavan.tomatoweather.module.widget.config

internal class AppWidgetConfigure4x1 : AppWidgetConfigure() {

    override fun isLargeLayout(): Boolean {
        return false
    }

}
