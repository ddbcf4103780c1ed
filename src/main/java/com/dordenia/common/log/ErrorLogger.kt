/*
 * Second name for AppLogger, which writes only in debug builds.
 */
package com.dordenia.common.log

typealias ErrorLogger = AppLogger
