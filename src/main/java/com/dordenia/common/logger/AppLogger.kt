/*
 * Second name for the common AppLogger in this package.
 */
package com.dordenia.common.logger

typealias AppLogger = com.dordenia.common.log.AppLogger
