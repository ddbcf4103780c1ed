package com.dordenia.common.callback

/**
 * Result of a city database query: data is the list, count or city found, code 0 on success.
 */
fun interface CityResultCallback {
    /**
     * A fun interface, so Kotlin callers may pass a lambda (data, code).
     */
    fun onResult(data: Any?, code: Int)
}
