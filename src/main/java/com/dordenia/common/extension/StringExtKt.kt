package com.dordenia.common.extension

// Prefixes strings shorter than two characters with a "0".
fun String.add0(): String {
    return if (this.length < 2) "0${this}" else this
}

/**
 * Treats null, empty and whitespace-only strings alike, so callers check a single null.
 */
fun String?.nullIfBlank(): String? {
    return if (this.isNullOrBlank()) {
        null
    } else {
        this
    }
}
