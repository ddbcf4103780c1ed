/*
 * Listener pair that reports either a successful or a failed outcome.
 */
package com.zalnevan.feedback.helper

interface PhotoCallback {
    fun onSuccess()
    fun onError()
}
