/*
 * Makes CalendarUtils here another name for the time package's class.
 */
package lib.date.calendar.core.util

typealias CalendarUtils = calendar.core.date.util.time.CalendarUtils
