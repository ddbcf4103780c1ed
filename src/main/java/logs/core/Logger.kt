/*
 * Logger in logs.core names the common AppLogger, not another type.
 */
package logs.core

typealias Logger = com.dordenia.common.log.AppLogger
