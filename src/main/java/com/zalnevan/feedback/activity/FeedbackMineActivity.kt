/*
 * Lists the user's own feedback in a vertical RecyclerView. initViews wires the back button and
 * attaches the lazily created adapter. loadData then requests the first page on an IO thread and
 * hands the answer to that same adapter on the main thread. The base activity decides when these
 * run and which view serves as the status holder.
 */
package com.zalnevan.feedback.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.utils.ToastUtils2
import com.zalnevan.feedback.R
import com.zalnevan.feedback.adapter.FeedbackContentAdapter
import com.zalnevan.feedback.network.FeedbackApi
import com.zalnevan.feedback.objects.FeedbackContentResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** "My feedback": everything the user has sent, with the replies. */
class FeedbackMineActivity : KiiBaseActivity() {

    /**
     * Lazy, so the adapter is created on first use in initViews, and the answer in loadData
     * reaches that same instance.
     */
    private val adapter by lazy { FeedbackContentAdapter(this) }

    override fun getLayoutId(): Int = R.layout.feedback_mine_activity

    override fun initViews() {
        findViewById<android.view.View>(R.id.feedback_mine_title_back)?.setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.feedback_mine_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun getStatusHolderView(): android.view.View? = findViewById(R.id.feedback_mine_status_holder)

    override fun loadData() {
        // Only page 1 is requested, with the mine field set to 1; no later pages are fetched here.
        FeedbackApi.service().getComments(mapOf("page" to "1", "mine" to "1"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<FeedbackContentResult>() {
                override fun onNext(t: FeedbackContentResult) {
                    // The comments list, null included, is passed to the adapter as it arrives.
                    adapter.setContentList(t.comments)
                }

                override fun onHttpError(code: Int, msg: String?) {
                    // On an HTTP error the list keeps what it showed before, and only a toast
                    // appears.
                    ToastUtils2.showToast(getString(R.string.feedback_load_failed))
                }
            })
    }
}
