package com.zalnevan.feedback

import android.content.Context
import android.content.Intent
import com.zalnevan.feedback.activity.FeedbackMainActivity
import com.dordenia.common.utils.ActivityUtils

object FeedbackHelper {

    /**
     * Add an error log
     *
     * @param message exception message
     */
    fun logError(message: String?) {
        // A null message is dropped before reaching FeedbackConfig.
        message?.let { FeedbackConfig.logError(it) }
    }

    /**
     * Set the contact info and content to carry over at the time of feedback
     *
     * @param contact the contact info
     * @param content the content to carry over
     */
    fun setContactAndContent(contact: String?, content: String?) {
        // Each null argument is skipped, so it keeps its previous value rather than clearing it.
        contact?.let { FeedbackConfig.setContact(it) }
        content?.let { FeedbackConfig.setContent(it) }
    }

    /**
     * Set the image url
     *
     * @param imageUrl the image url
     */
    fun setImageUrl(imageUrl: String?) {
        // Null leaves any earlier image url in place; there is no way to clear it through this
        // helper.
        imageUrl?.let { FeedbackConfig.setImageUrl(it) }
    }

    /**
     * Open the feedback page
     * @param context the context
     */
    fun openFeedback(context: Context?) {
        // A null context makes this a silent no-op, since the Intent needs one.
        if (context == null) {
            return
        }
        val intent = Intent(context, FeedbackMainActivity::class.java)
        ActivityUtils.startActivity(context, intent)
    }

}
