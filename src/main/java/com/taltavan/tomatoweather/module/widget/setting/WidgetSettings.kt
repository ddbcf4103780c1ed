package com.taltavan.tomatoweather.module.widget.setting

import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder

object WidgetSettings {
    val instance: WidgetSettings get() = this

    // Preference keys
    private val opacityKey = StringDecoder.decode("")
    private val themeKey = StringDecoder.decode("")
    private val enabledKey = StringDecoder.decode("")
    private val toggleKey = StringDecoder.decode("")

    // Theme constants
    val defaultTheme = StringDecoder.decode("")
    val blueTheme = StringDecoder.decode("")
    val greenTheme = StringDecoder.decode("")
    val redTheme = StringDecoder.decode("")

    // Internal cache for opacity (0-100); -1 means not loaded yet
    private var cachedOpacity: Int = -1
    // Cached theme name
    private var cachedTheme: String? = null

    var opacity: Int
        get() {
            if (cachedOpacity < 0) {
                cachedOpacity = PreferenceHelper.getInt(opacityKey, 70)
            }
            return cachedOpacity
        }
        set(percent) {
            val clamped = when {
                percent < 0 -> 0
                percent > 100 -> 100
                else -> percent
            }
            PreferenceHelper.putInt(opacityKey, clamped)
            cachedOpacity = clamped
        }

    val opacityAlpha: Int
        get() = (((opacity * 255) / 100.0F).toInt())

    fun mapThemeToBackground(theme: String?): Int {
        return when (theme) {
            blueTheme -> R.drawable.appwidget_content_background_blue
            redTheme -> R.drawable.appwidget_content_background_red
            defaultTheme -> R.drawable.appwidget_content_background_black
            greenTheme -> R.drawable.appwidget_content_background_green
            else -> R.drawable.appwidget_content_background_black
        }
    }

    val isEnabled: Boolean
        get() = PreferenceHelper.getBoolean(enabledKey, true)
    var isToggled: Boolean
        get() = PreferenceHelper.getBoolean(toggleKey, false)
        set(value) {
            PreferenceHelper.putBoolean(toggleKey, value)
        }

    fun disable() {
        PreferenceHelper.putBoolean(enabledKey, false)
    }

    var theme: String?
        get() {
            if (cachedTheme == null) {
                cachedTheme = PreferenceHelper.getString(themeKey, defaultTheme)
            }
            return cachedTheme
        }
        set(theme) {
            PreferenceHelper.putString(themeKey, theme)
            cachedTheme = theme
        }

    fun getThemeBackground(): Int {
        if (cachedTheme == null) {
            cachedTheme = PreferenceHelper.getString(themeKey, defaultTheme)
        }
        return mapThemeToBackground(cachedTheme)
    }
}
