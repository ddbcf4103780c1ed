package com.taltavan.tomatoweather.common.click2

object ListExtensions {
    @JvmStatic
    fun <T> getOrNull(
        list: List<T>,
        index: Int
    ): T? {
        return if (index >= 0 && index < list.size) list[index] else null
    }

    @JvmStatic
    fun <T> safeGet(list: List<T>, index: Int): T? = getOrNull(list, index)
}

fun <T> List<T>.safeGet(index: Int): T? = ListExtensions.getOrNull(this, index)

fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.let { ListExtensions.getOrNull(it, index) }
