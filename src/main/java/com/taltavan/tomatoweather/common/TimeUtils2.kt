package com.taltavan.tomatoweather.common

/** The date helpers of common.date.DateUtils, under the name some views use. */
typealias TimeUtils2 = com.taltavan.tomatoweather.common.date.DateUtils
