/*
 * Turns a weather alert's level and type into display resources and title text. The level
 * constants are decoded once when the object initializes and matched by string equality.
 * getBackgroundRes, getIconRes and the full title treat any unmatched level, null included, as
 * blue. findAlertByType picks an alert by substring match on its type.
 */
package com.taltavan.tomatoweather.module.weather.background

import androidx.annotation.DrawableRes
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder.decode
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert

object WeatherAlertHelper {

    /**
     * Returns the object itself, for callers that expect an instance getter.
     */
    val instance: WeatherAlertHelper get() = this

    @JvmField
    val levelBlue = decode("U1pAVw==")
    @JvmField
    val levelOrange = decode("XkRUXFdd")
    @JvmField
    val levelYellow = decode("SFNZXl9P")
    @JvmField
    val levelRed = decode("Q1NR")
    @JvmField
    val levelWhite = decode("Rl5cRlU=")

    @JvmStatic
    @DrawableRes
    fun getBackgroundRes(level: String?): Int {
        // A null or unrecognized level falls through to the blue background.
        return when (level) {
            levelOrange -> R.drawable.shape_alert_bg_orange
            levelYellow -> R.drawable.shape_alert_bg_yellow
            levelRed -> R.drawable.shape_alert_bg_red
            levelWhite -> R.drawable.shape_alert_bg_white
            else -> R.drawable.shape_alert_bg_blue
        }
    }

    @JvmStatic
    fun getAlertTitle(alert: PreAlert?, short: Boolean = false): String {
        alert ?: return ""
        // A null alert or null type yields an empty string instead of a partial title.
        var title = alert.type ?: return ""
        // In short mode, a type of length 1 or 2 gets the suffix appended. Length 3 or 4 is kept
        // as is. For example, a length-6 type keeps its first 3 characters and gets a different
        // suffix.
        title = if (short) {
            if (title.length <= 2) {
                title + decode("2JSx2p2e")
            } else if (title.length > 4) {
                title.substring(0, 3) + decode("Hxgb")
            } else {
                title
            }
        } else {
            // The full title is the type, then level-specific text, then the same suffix that very
            // short types get in short mode.
            val levelAppend = when (alert.level) {
                levelOrange -> decode("15+s2rmK")
                levelYellow -> decode("2I2x2rmK")
                levelRed -> decode("1oyX2rmK")
                levelWhite -> decode("1q+I2rmK")
                else -> decode("2aWo2rmK")
            }
            title + levelAppend + decode("2JSx2p2e")
        }
        return title
    }

    @JvmStatic
    @DrawableRes
    fun getIconRes(level: String?): Int {
        // Uses the same level-to-color mapping as getBackgroundRes, so an alert's icon and
        // background always match.
        return when (level) {
            levelOrange -> R.mipmap.icon_alert_orange
            levelYellow -> R.mipmap.icon_alert_yellow
            levelRed -> R.mipmap.icon_alert_red
            levelWhite -> R.mipmap.icon_alert_white
            else -> R.mipmap.icon_alert_blue
        }
    }

    fun findAlertByType(type: String?, alerts: List<PreAlert>?): PreAlert? {
        // A null or empty query returns null, which also stops an empty string from matching every
        // alert.
        if (type.isNullOrEmpty() || alerts.isNullOrEmpty()) return null
        for (item in alerts) {
            // Checks whether the alert's type contains the query, and the first match in list
            // order wins. An alert with a null type is skipped.
            if (item.type?.contains(type) == true) {
                return item
            }
        }
        return null
    }

}
