/*
 * A load reports ready, success, or failure with a message.
 */
package com.taltavan.tomatoweather.module.synopticbg.dynamic

interface LoadCallback {
    fun onReady()
    fun onSuccess()
    fun onFailed(msg: String)
}
