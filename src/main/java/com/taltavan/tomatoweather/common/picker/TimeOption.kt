/*
 * Plain pair of a display label and the integer value it stands for.
 */
package com.taltavan.tomatoweather.common.picker

open class TimeOption(val label: String = "", val value: Int = 0)
