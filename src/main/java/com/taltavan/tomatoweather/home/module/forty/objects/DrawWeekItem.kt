/*
 * A week row of seven nullable day cells; its lookups return null for out-of-range positions
 * instead of throwing.
 */
package com.taltavan.tomatoweather.home.module.forty.objects

import java.io.Serializable

class DrawWeekItem : Serializable {

    val drawDays = arrayOfNulls<DrawDayItem>(7)

    val firstData: DrawDayItem?
        get() = drawDays.getOrNull(0)

    /**
     * This is null exactly when isAllEmpty returns true.
     */
    val firstValidData: DrawDayItem?
        get() = drawDays.firstOrNull { it != null && !it.isEmpty }

    fun getItem(position: Int): DrawDayItem? {
        return drawDays.getOrNull(position)
    }

    /**
     * Null slots count as empty.
     */
    fun isAllEmpty(): Boolean {
        val iterator = drawDays.iterator()
        while (iterator.hasNext()) {
            val dayItem: DrawDayItem? = iterator.next()
            if (dayItem != null && !dayItem.isEmpty) return false
        }
        return true
    }

}
