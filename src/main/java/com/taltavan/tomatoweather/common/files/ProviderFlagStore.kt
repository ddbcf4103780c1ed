/*
 * Reads and writes one boolean flag through a ContentProvider at a fixed decoded URI, keyed by
 * this app's package name, and logs the outcome. Both methods acquire a provider client, issue a
 * single call and close the client. Each catches every Exception silently, so a failure produces
 * no log entry and no error to the caller.
 */
package com.taltavan.tomatoweather.common.files

import android.content.ContentValues
import android.net.Uri
import com.dordenia.common.AppConfig
import com.dordenia.common.log.AppLogger

object ProviderFlagStore {
    // 从 ContentProvider 读取布尔标记并输出日志
    fun queryFlag() {
        try {
            val uri = Uri.parse(com.taltavan.tomatoweather.StringDecoder.decode("UllbRlVWQQ8cHlJZWBxdUUBcHUJIRUFXXXlRZlxdREJcXV4WVFFgRlhCVlofWVFlQVhHV1ZLY09cQVBZ"))
            val cResolver = AppConfig.context.contentResolver.acquireContentProviderClient(uri)
            // The package name goes in the selection argument, and the flag is read from the
            // returned cursor's extras, not its rows; a null client or cursor, or null extras,
            // leaves debugEnable null.
            val cursor = cResolver?.query(uri, null, AppConfig.context.packageName, null, null)
            cResolver?.close()
            val debugEnable = cursor?.extras?.getBoolean(com.taltavan.tomatoweather.StringDecoder.decode("UFJlQFlOVFZKYkVXQUdD"))
            AppLogger.log(
                com.taltavan.tomatoweather.StringDecoder.decode("1Iq117+p3bKZ14S9"),
                com.taltavan.tomatoweather.StringDecoder.decode("1Ia61YGL0IyM1KC80riG3rW0"),
                debugEnable
            )
        } catch (e: Exception) {
            // ignore
        }
    }

    // 将布尔标记写入 ContentProvider 并输出日志
    fun setFlag(enable: Boolean) {
        try {
            val uri = Uri.parse(com.taltavan.tomatoweather.StringDecoder.decode("UllbRlVWQQ8cHlJZWBxdUUBcHUJIRUFXXXlRZlxdREJcXV4WVFFgRlhCVlofWVFlQVhHV1ZLY09cQVBZ"))
            val debugValueBundle = ContentValues()
            // The update carries the package name alongside the flag under separate decoded keys,
            // with no selection.
            debugValueBundle.put(com.taltavan.tomatoweather.StringDecoder.decode("UFJlU1NTVFJW"), AppConfig.context.packageName)
            debugValueBundle.put(com.taltavan.tomatoweather.StringDecoder.decode("UFJlQFlOVFZKYkVXQUdD"), enable)
            val cResolver = AppConfig.context.contentResolver.acquireContentProviderClient(uri)
            cResolver?.update(uri, debugValueBundle, null, null)
            cResolver?.close()
            AppLogger.log(
                com.taltavan.tomatoweather.StringDecoder.decode("1Iq117+p3bKZ14S9"),
                com.taltavan.tomatoweather.StringDecoder.decode("1LCs17Wd0IW81oCF0IuP3aS/"),
                enable
            )
        } catch (e: Exception) {
            // ignore
        }
    }

}
