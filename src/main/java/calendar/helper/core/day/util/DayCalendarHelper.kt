/*
 * Second name for CalendarUtils; calls through either name reach the same object.
 */
package calendar.helper.core.day.util

typealias DayCalendarHelper = calendar.core.date.util.time.CalendarUtils
