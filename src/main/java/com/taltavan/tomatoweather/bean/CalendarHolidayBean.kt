package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * The holidays and make-up work days of one year, as the lunar/holiday request returns them.
 */
class CalendarHolidayBean : Serializable {
    /**
     * Both stay null when absent from the response.
     */
    var year: String? = null
    var list: List<HolidayBean>? = null
}
