/*
 * LogWriter names the common AppLogger itself, not a separate type.
 */
package logs

typealias LogWriter = com.dordenia.common.log.AppLogger
