/*
 * Second name for the common AppLogger in this package.
 */
package com.dordenia.common.analytics

typealias AppLogger = com.dordenia.common.log.AppLogger
