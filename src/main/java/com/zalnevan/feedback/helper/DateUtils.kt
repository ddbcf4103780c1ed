/*
 * Two stateless helpers: timestamp formatting that turns any failure into null, and list lookup
 * that returns null instead of throwing.
 */
package com.zalnevan.feedback.helper

import com.dordenia.common.app.DebugSettings

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun formatDate(timestamp: Long, pattern: String): String? {
        try {
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            return formatter.format(Date(timestamp))
        } catch (tr: Throwable) {
            if (DebugSettings.isDebug()) {
                tr.printStackTrace()
            }
        }
        return null
    }

    fun <T> getItemAt(index: Int, list: List<T>?): T? {
        if (list == null || list.isEmpty()) {
            return null
        }
        // Out-of-range indexes give null; for example, index 3 on a three-item list.
        if (index < 0 || index >= list.size) {
            return null
        }
        return list[index]
    }
}
