/*
 * Keeps two flags, loading and noMore, and shows one of three states. showLoading, finishLoading
 * and showNoMore each set both flags together with the spinner and the text, so the view is always
 * in exactly one state. init starts in the idle state, and a tap asks the host to load more only
 * from that state.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.feedback.R
import com.zalnevan.feedback.helper.ActionCallback

/** List footer: "load more" to tap, a spinner while loading, or "no more". */
class FeedbackLoadView(context: Context) : FrameLayout(context) {

    private var action: ActionCallback? = null
    private var loading = false
    private var noMore = false
    private val progress: ProgressBar
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.feedback_load_view, this, true)
        // RecyclerView layout params, since the footer is placed as an item of the list, full
        // width and as tall as its content.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        progress = findViewById(R.id.feedback_load_progress)
        text = findViewById(R.id.feedback_load_text)
        setOnClickListener {
            // Ignored while loading or after the end is reached, so one tap cannot start two loads
            // and a finished list is not asked again; onRetry serves as the load-more hook.
            if (!loading && !noMore) action?.onRetry()
        }
        finishLoading()
    }

    fun setLoadMoreAction(callback: ActionCallback?) {
        action = callback
    }

    fun showLoading() {
        loading = true
        noMore = false
        progress.visibility = View.VISIBLE
        text.setText(R.string.feedback_loading)
    }

    fun finishLoading() {
        loading = false
        noMore = false
        progress.visibility = View.GONE
        text.setText(R.string.feedback_load_more)
    }

    /**
     * Clears loading as well, so a tap in this state does nothing.
     */
    fun showNoMore() {
        loading = false
        noMore = true
        progress.visibility = View.GONE
        text.setText(R.string.feedback_no_more)
    }
}
