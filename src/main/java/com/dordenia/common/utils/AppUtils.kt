/*
 * Reads Android system properties by running the getprop shell command and caches each answer in
 * PreferenceHelper, so a process is started only while a key has no stored value. It also offers
 * package, version and SDK queries that return fallbacks instead of throwing.
 */
package com.dordenia.common.utils

import android.content.Context
import android.os.Build
import com.dordenia.common.config.AppConfig
import com.dordenia.common.storage.PreferenceHelper
import java.io.BufferedReader
import java.io.InputStreamReader

object AppUtils {

    /**
     * Returns the first line the getprop process prints; an empty or missing line gives
     * defaultValue, and any exception falls through to the final defaultValue return after finally
     * has closed the reader and destroyed the process.
     */
    private fun getSystemProperty(key: String, defaultValue: String?): String? {
        var p: Process? = null
        var br: BufferedReader? = null

        try {
            val line: String?

            p = Runtime.getRuntime().exec("getprop $key")
            br = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = br.readLine()

            return if (line.isNullOrEmpty()) {
                defaultValue
            } else {
                line
            }
        } catch (ignore: Exception) {
        } finally {
            AdConfigManager.closeQuietly(br)
            try {
                p?.destroy()
            } catch (ignore: Throwable) {
                if (AppConfig.isDebug) ignore.printStackTrace()
            }
        }
        return defaultValue

    }

    private fun hasProperty(key: String): Boolean {
        val value = getCachedProperty(key)
        return value != "NULL"
    }

    // Reads the property once and caches it; a missing property is stored as "NULL"
    private fun getCachedProperty(propKey: String): String {
        val helper = PreferenceHelper
        var value = helper.getString(propKey, null)
        // Example: the first lookup of a key absent on the device reads an empty line, gets null,
        // stores and returns "NULL", so hasProperty is false and later calls skip the process.
        if (value == null) {
            value = getSystemProperty(propKey, null)
            helper.putString(propKey, value ?: "NULL")
            if (value == null) value = "NULL"
        }
        return value
    }

    @JvmStatic
    fun getPackageName(context: Context?): String? = context?.packageName

    /** The installed version code, as text. */
    @JvmStatic
    fun getVersionCode(context: Context?): String {
        // Both a null context and a failed package lookup yield "0".
        context ?: return "0"
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        } catch (e: Exception) {
            "0"
        }
    }

    @JvmStatic
    fun isPreMarshmallow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    /** The finalizer watchdog is stopped on OPPO and vivo ROMs, whose slow finalizers trip it. */
    @JvmStatic
    fun shouldStopWatchdog(): Boolean = isOppo || isVivo

    val isOppo: Boolean
        get() {
            return hasProperty("ro.build.version.opporom")
        }
    val isVivo: Boolean
        get() {
            return hasProperty("ro.vivo.os.version")
        }
}
