/*
 * Wraps one immutable message string and returns it through a getter.
 */
package com.zalnevan.feedback

class FeedbackMessage(private val message: String) {
    fun getMessage(): String {
        return message
    }
}
