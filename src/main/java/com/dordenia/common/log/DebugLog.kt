/*
 * Writes a debug-level line through AppLogger, with the default tag.
 */
package com.dordenia.common.log

fun debugLog(message: String?) = AppLogger.d(message)
