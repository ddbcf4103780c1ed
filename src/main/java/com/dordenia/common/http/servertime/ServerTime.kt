/*
 * Offers a sync entry point whose body performs no work.
 */
package com.dordenia.common.http.servertime

object ServerTime {
    fun sync() {
    }
}
