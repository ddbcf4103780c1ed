package com.dordenia.common.utils

import android.content.Context
import android.content.pm.PackageManager
import com.dordenia.common.storage.PreferenceHelper

/**
 * Version, channel and install facts of the app; channels come from the manifest meta-data
 * CHANNEL and SUB_CHANNEL.
 */
object AppInfoUtils {

    private const val DEFAULT_CHANNEL = "official"
    private const val KEY_AD_CONFIG = "app_info_ad_config"

    /**
     * A missing key or failed lookup gives null. The value goes through toString, so numeric
     * meta-data reads as text too.
     */
    private fun metaData(context: Context?, key: String): String? = try {
        context?.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ?.metaData?.get(key)?.toString()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionName(context: Context?): String? = try {
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionCode(context: Context?): Int = AppUtils.getVersionCode(context).toInt()

    @JvmStatic
    fun getChannel(context: Context?): String = metaData(context, "CHANNEL") ?: DEFAULT_CHANNEL

    /**
     * Without SUB_CHANNEL the main channel is used, and without either, "official".
     */
    @JvmStatic
    fun getSubChannel(context: Context?): String = metaData(context, "SUB_CHANNEL") ?: getChannel(context)

    /** Time the app was first installed (ms). */
    @JvmStatic
    fun getInstallValue(context: Context?): Long = try {
        // 0 when there is no context or the package lookup fails.
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.firstInstallTime ?: 0L
    } catch (e: Exception) {
        0L
    }

    /** Keeps the ad configuration the ad SDK handed over. */
    @JvmStatic
    fun updateAdConfig(config: String?) {
        PreferenceHelper.putString(KEY_AD_CONFIG, config)
    }
}
