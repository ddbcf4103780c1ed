package com.taltavan.tomatoweather.home.module.fifteen.bean

/**
 * One tab of the fifteen-day strip: the day and its date.
 */
class TabEntity {
    /**
     * Both are null until set.
     */
    var tabTitle: String? = null
    var tabSubTitle: String? = null
}
