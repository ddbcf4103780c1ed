package com.taltavan.tomatoweather.common.text

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.config.AppConfig

/**
 * The app's ad slots and red-packet entry: switches from the server config (AppConfig), the
 * slots closed by the user in this process, and the timed-interstitial counters.
 */
object AdConfig {
    private const val KEY_LAST_SHOW = "ad_config_last_show_time"
    private const val KEY_COOLDOWN = "ad_config_cooldown_seconds"
    // written by AppConfig.applyServerConfig under its hidden key
    private val KEY_PAGES = StringDecoder.decode("")
    private const val KEY_HOME_RED_PACKET_IMAGE = "ad_config_home_red_packet_image"
    private const val KEY_HOME_RED_PACKET_LINK = "ad_config_home_red_packet_link"
    private const val KEY_RED_PACKET_IMAGE = "ad_config_red_packet_image"
    private const val KEY_RED_PACKET_LINK = "ad_config_red_packet_link"
    private const val KEY_AD_TAG = "ad_config_tag"
    private const val KEY_UPDATE_DAYS = "ad_config_update_days"

    /**
     * Kept in memory only; initAdConfig resets it, so the bottom ad comes back after a restart.
     */
    private var bottomAdCleared = false

    /** Interstitials shown since the process started. */
    var weatherCount = 0
        private set

    /**
     * Resets only the in-memory state; the stored last-show time and the AppConfig switches are
     * kept.
     */
    fun initAdConfig() {
        weatherCount = 0
        bottomAdCleared = false
    }

    fun isAdEnabled(): Boolean = AppConfig.isAdEnabled()

    val isAdEnabled: Boolean
        @JvmName("adEnabled")
        get() = isAdEnabled()

    fun isEnabled(): Boolean = isAdEnabled()

    /**
     * Stays off once markAdCleared was called in this process, even while AppConfig enables ads.
     */
    fun isBottomAdEnabled(): Boolean = AppConfig.isAdEnabled() && !bottomAdCleared

    /** The user closed an ad card: ads stay off for the rest of the process. */
    fun reset() {
        AppConfig.markAdsClosedByUser()
    }

    /**
     * Same as reset.
     */
    fun clearAdConfig() = reset()

    fun markAdCleared() {
        bottomAdCleared = true
    }

    fun incrementWeatherCount() {
        weatherCount++
    }

    fun recordEvent() {
        lastShowTime = System.currentTimeMillis()
    }

    /**
     * Stored in preferences, so it survives restarts; 0 means nothing was recorded yet.
     */
    var lastShowTime: Long
        get() = PreferenceHelper.getLong(KEY_LAST_SHOW, 0L)
        set(value) {
            PreferenceHelper.putLong(KEY_LAST_SHOW, value)
        }

    /**
     * 30 seconds when no value was stored.
     */
    val cooldownSeconds: Int
        get() = PreferenceHelper.getInt(KEY_COOLDOWN, 30)

    val intervalSeconds: Int
        get() = AppConfig.getAdInterval()

    fun getPages(): List<String> {
        val listType = object : TypeToken<List<String>>() {}.type
        // With nothing stored, the result is an empty list.
        return PreferenceHelper.getString(KEY_PAGES)?.let { GsonUtils.fromJson<List<String>>(it, listType) } ?: emptyList()
    }

    val homeRedPacketImageUrl: String? get() = PreferenceHelper.getString(KEY_HOME_RED_PACKET_IMAGE)
    val homeRedPacketLink: String? get() = PreferenceHelper.getString(KEY_HOME_RED_PACKET_LINK)
    val redPacketImageUrl: String? get() = PreferenceHelper.getString(KEY_RED_PACKET_IMAGE)
    val redPacketLink: String? get() = PreferenceHelper.getString(KEY_RED_PACKET_LINK)

    val adTag: String? get() = PreferenceHelper.getString(KEY_AD_TAG)

    /** Days between update checks; 0 or less checks every time. */
    fun updateIntervalDays(): Int = PreferenceHelper.getInt(KEY_UPDATE_DAYS, 0)
}
