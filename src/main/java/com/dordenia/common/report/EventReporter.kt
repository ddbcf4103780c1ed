/*
 * Second name for AppLogger, so every report becomes a debug-build log line.
 */
package com.dordenia.common.report

typealias EventReporter = com.dordenia.common.log.AppLogger
