/*
 * Another name for com.dordenia.common.log.AppLogger under the utils.log package.
 */
package com.dordenia.common.utils.log

typealias Logger = com.dordenia.common.log.AppLogger
