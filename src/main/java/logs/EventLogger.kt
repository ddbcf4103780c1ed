/*
 * EventLogger names the common AppLogger itself, not a separate type.
 */
package logs

typealias EventLogger = com.dordenia.common.log.AppLogger
