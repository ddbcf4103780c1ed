/*
 * OperationLog names the common AppLogger itself, not a separate type.
 */
package logs

typealias OperationLog = com.dordenia.common.log.AppLogger
