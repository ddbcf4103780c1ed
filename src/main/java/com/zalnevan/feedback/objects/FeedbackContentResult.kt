package com.zalnevan.feedback.objects

/** One page of the user's feedback list. */
class FeedbackContentResult {
    /**
     * Stays null unless set; the list screen hands it on unchanged.
     */
    var comments: List<FeedbackContentEntity>? = null
}
