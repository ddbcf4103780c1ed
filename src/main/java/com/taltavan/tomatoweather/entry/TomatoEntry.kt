/*
 * Exposes a reset entry point whose body is empty.
 */
package com.taltavan.tomatoweather.entry

object TomatoEntry {

    fun reset() {
    }
}
