/*
 * Turns a list of live-index entries into drawable icons. findIndexByType picks the first entry
 * whose parsed numeric type matches. getIconRes maps types 1 to 11 to an icon pair and picks the
 * blue variant unless the entry's color equals plainIconColor. No state changes, so calls can come
 * in any order.
 */
package com.taltavan.tomatoweather.module.weather.background

import androidx.annotation.DrawableRes
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder.decode
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex

object LiveIndexHelper {

    /**
     * Compared by string equality with each entry's color; it is decoded from the same encoded
     * text as WeatherAlertHelper.levelRed.
     */
    @JvmField
    val plainIconColor = decode("Q1NR")

    // Any color other than plainIconColor gets the blue icon variant.
    private fun usesBlueIcon(color: String?): Boolean {
        // A null color also differs, so an entry without a color gets the blue icon.
        return plainIconColor != color
    }

    fun findIndexByType(indices: List<LiveIndex>?, type: Int): LiveIndex? {
        // A null or empty list returns null before any parsing.
        if (indices.isNullOrEmpty()) return null
        for (item in indices) {
            // The type is stored as a string and parsed on each comparison; the first match wins,
            // so later entries with the same type are never returned.
            if (StringUtils2.parseInt(item.type) == type) return item
        }
        return null
    }

    @DrawableRes
    fun getIconRes(index: LiveIndex?): Int {
        // 0 stands for no drawable, both here and for unknown types below.
        index ?: return 0
        val isB = usesBlueIcon(index.color)
        // For example, type "3" with a color other than plainIconColor gives the blue travel icon;
        // types outside 1 to 11 return 0.
        return when (StringUtils2.parseInt(index.type)) {
            1 -> if (isB) R.mipmap.live_index_icon_clothes_blue else R.mipmap.live_index_icon_clothes
            2 -> if (isB) R.mipmap.live_index_icon_ultraviolet_rays_blue else R.mipmap.live_index_icon_ultraviolet_rays
            3 -> if (isB) R.mipmap.live_index_icon_travel_blue else R.mipmap.live_index_icon_travel
            4 -> if (isB) R.mipmap.live_index_icon_traffic_blue else R.mipmap.live_index_icon_traffic
            5 -> if (isB) R.mipmap.live_index_icon_allergy_blue else R.mipmap.live_index_icon_allergy
            6 -> if (isB) R.mipmap.live_index_icon_cold_blue else R.mipmap.live_index_icon_cold
            7 -> if (isB) R.mipmap.live_index_icon_make_up_blue else R.mipmap.live_index_icon_make_up
            8 -> if (isB) R.mipmap.live_index_icon_sport_blue else R.mipmap.live_index_icon_sport
            9 -> if (isB) R.mipmap.live_index_icon_fish_blue else R.mipmap.live_index_icon_fish
            10 -> if (isB) R.mipmap.live_index_icon_car_blue else R.mipmap.live_index_icon_car
            11 -> if (isB) R.mipmap.live_index_icon_air_blue else R.mipmap.live_index_icon_air
            else -> 0
        }
    }

}
