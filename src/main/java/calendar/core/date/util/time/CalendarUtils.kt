package calendar.core.date.util.time

import com.taltavan.tomatoweather.common.date.DateUtils
import java.util.Calendar

/** Calendar helpers of the forty-day calendar. */
object CalendarUtils {

    /** Midnight at the start of the calendar's day. */
    @JvmStatic
    fun getDayBeginning(calendar: Calendar): Calendar = DateUtils.getDayBeginning(calendar.timeInMillis)

    /** An independent copy, so the caller can move it without touching the original. */
    @JvmStatic
    fun copy(calendar: Calendar): Calendar = calendar.clone() as Calendar
}
