/*
 * Second name for AppLogger; calls through it write the same log.
 */
package com.dordenia.common.log

typealias LogRecorder = AppLogger
