/*
 * Single-method listener that implementers fill in to react to retry requests.
 */
package com.zalnevan.feedback.helper

interface ActionCallback {
    fun onRetry()
}
