package com.taltavan.tomatoweather.module.widget.provider

/**
 * The 4x2 weather widget; updates go through AppWidgetBaseProvider.
 */
class AppWidgetProvider4x2 : AppWidgetBaseProvider()
