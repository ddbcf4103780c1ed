/*
 * Another name for com.dordenia.common.log.AppLogger under the utils.logger package.
 */
package com.dordenia.common.utils.logger

typealias AppLogger = com.dordenia.common.log.AppLogger
