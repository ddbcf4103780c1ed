/*
 * Keeps the feedback contact, content and image url in process-wide mutable fields, read and
 * written through plain getters and setters.
 */
package com.zalnevan.feedback

/**
 * As an object, one instance is shared by every caller, so values set before feedback opens remain
 * until they are overwritten.
 */
object FeedbackConfig {

    /**
     * Feedback contact info
     */
    private var contact: String? = null

    /**
     * Feedback text content
     */
    private var content: String? = null

    /**
     * Feedback image url
     */
    private var imageUrl: String? = null

    private var errorMessage: String? = null

    fun getContent(): String? {
        return content
    }

    fun getContact(): String? {
        return contact
    }

    fun getImageUrl(): String? {
        return imageUrl
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun setContact(contact: String?) {
        this.contact = contact
    }

    fun getErrorMessage(): String? {
        return errorMessage
    }

    // Error messages are not recorded
    fun logError(message: String?) {
    }

}
