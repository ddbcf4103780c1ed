/*
 * AppLogger here is another name for the common AppLogger.
 */
package logs

typealias AppLogger = com.dordenia.common.log.AppLogger
