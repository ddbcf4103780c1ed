package com.taltavan.tomatoweather.module.widget.provider

/**
 * The 1x1 weather widget; updates go through AppWidgetBaseProvider.
 */
class AppWidgetProvider1x1 : AppWidgetBaseProvider()
