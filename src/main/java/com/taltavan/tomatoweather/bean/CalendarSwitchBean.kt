package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * The calendar page's feature switches, stored as JSON in the preferences by the server config.
 */
class CalendarSwitchBean : Serializable
