/*
 * Callback for a chosen calendar day cell, which may be null.
 */
package com.taltavan.tomatoweather.home.module.forty.listener

import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem

interface DaySelectListener {
    fun onDaySelected(dayItem: DrawDayItem?)
}
