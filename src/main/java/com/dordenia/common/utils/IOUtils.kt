/*
 * Forwards closeQuietly to AdConfigManager so it can be called as IOUtils.closeQuietly.
 */
package com.dordenia.common.utils

import java.io.Closeable

object IOUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = AdConfigManager.closeQuietly(closeable)
}
