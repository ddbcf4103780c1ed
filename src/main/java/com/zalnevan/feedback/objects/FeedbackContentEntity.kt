/*
 * Holds one feedback item and its reply as mutable fields filled from the server's answer. Both
 * time strings are computed on every read from the stored time values, and no formatted text is
 * kept.
 */
package com.zalnevan.feedback.objects

import com.zalnevan.feedback.helper.DateUtils

/** One feedback the user sent, with its pictures and the reply to it, if any. */
class FeedbackContentEntity {
    var content: String? = null
    var commentTime: Long = 0L
    var images: List<FeedbackImage>? = null
    var replyContent: FeedbackReply? = null

    val commentTimeString: String?
        get() = DateUtils.formatDate(commentTime, TIME_PATTERN)

    class FeedbackImage {
        var imageUrl: String? = null
    }

    class FeedbackReply {
        var replier: String? = null
        var replyTime: Long = 0L
        var content: String? = null

        val replyTimeString: String?
            get() = DateUtils.formatDate(replyTime, TIME_PATTERN)
    }

    companion object {
        /**
         * Shared by both getters, so an item and its reply show times in the same form:
         * year-month-day, then hours and minutes.
         */
        private const val TIME_PATTERN = "yyyy-MM-dd HH:mm"
    }
}
