/*
 * Shows a paged list of feedback comments in a RecyclerView, with an edit view as the header and a
 * load view as the footer. loadData starts the first page request and asks for storage permission.
 * Each request goes through FeedbackApi on an io thread, and its result comes back on the main
 * thread to handleCommentsResult, which appends to the shared comments list and advances
 * currentPage. The loading flag keeps one request in flight at a time, and the observer clears it
 * on both success and error. A picked image reaches the edit view through startActivityForResult
 * and onActivityResult.
 */
package com.zalnevan.feedback.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.feedback.R
import com.zalnevan.feedback.adapter.FeedbackContentAdapter
import com.zalnevan.feedback.helper.PhotoCallback
import com.zalnevan.feedback.helper.SpaceItemDecoration
import com.zalnevan.feedback.helper.ActionCallback
import com.zalnevan.feedback.network.FeedbackApi
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.zalnevan.feedback.objects.FeedbackContentResult
import com.zalnevan.feedback.widget.FeedbackEditView
import com.zalnevan.feedback.widget.FeedbackLoadView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.permission.PermissionCallback
import com.dordenia.common.permission.PermissionHelper
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.ToastUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements PhotoCallback and ActionCallback so the header and footer views can call back into
 * this activity.
 */
class FeedbackMainActivity : KiiBaseActivity(), PhotoCallback, ActionCallback {

    /**
     * These are created in initViews; they are nullable because the fields exist before the views
     * are built.
     */
    private var adapter: FeedbackContentAdapter? = null
    private var loadView: FeedbackLoadView? = null
    private var editView: FeedbackEditView? = null

    override fun getLayoutId(): Int {
        return R.layout.feedback_main_activity
    }

    override fun initViews() {
        val ivBack = findViewById<ImageView>(R.id.feedback_main_title_back)
        ivBack?.setOnClickListener { finish() }
        val tvMine = findViewById<TextView>(R.id.feedback_main_mine_view)
        tvMine?.setOnClickListener {
            ActivityUtils.startActivity(this, Intent(this, FeedbackMineActivity::class.java))
        }

        // The header and footer views receive this activity as their action target before they are
        // attached to the adapter.
        adapter = FeedbackContentAdapter(this)
        editView = FeedbackEditView(this)
        editView?.setSelectPictureAction(this)
        loadView = FeedbackLoadView(this)
        loadView?.setLoadMoreAction(this)

        adapter?.setHeaderView(editView)
        adapter?.setFooterView(loadView)
        // The RecyclerView is looked up again for each setup call, and the adapter is set last,
        // after the layout manager, the animator and the 8dp spacing decoration.
        findViewById<RecyclerView>(R.id.feedback_main_recycler_view)
            ?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(R.id.feedback_main_recycler_view)
            ?.setItemAnimator(DefaultItemAnimator())
        findViewById<RecyclerView>(R.id.feedback_main_recycler_view)
            ?.addItemDecoration(
                SpaceItemDecoration(
                    DimenUtils.dpToPx(8f).toInt(), DimenUtils.dpToPx(8f).toInt()
                )
            )
        findViewById<RecyclerView>(R.id.feedback_main_recycler_view)?.setAdapter(adapter)

    }

    override fun getStatusHolderView(): View? {
        return findViewById(R.id.feedback_main_status_holder)
    }

    /**
     * The permission request starts right after the load is queued and does not wait for it.
     */
    override fun loadData() {
        loadComments(true)
        requestStoragePermission()
    }

    /**
     * Accumulates every page loaded since the last reset, and the adapter is handed this same
     * list.
     */
    private val comments = mutableListOf<FeedbackContentEntity>()
    /**
     * The next page to request, starting at 1. It advances only when a page returns items.
     */
    private var currentPage = 1
    /**
     * True while a request is in flight, and loadComments returns early while it is set.
     */
    private var loading = false

    /**
     * Reloads the current page. Because currentPage does not advance after a failure, the same
     * page is requested again.
     */
    override fun onRetry() {
        loadComments(false)
    }

    /**
     * Going back to page 1 makes the next non-empty result clear comments before adding to it, so
     * the list is replaced rather than appended.
     */
    override fun onSuccess() {
        resetPage()
        loadComments(false)
    }

    private fun requestStoragePermission() {
        if (!PermissionHelper.hasStoragePermissions(this)) {
            // The flag is written before the request, whatever the outcome.
            PreferenceHelper.putBoolean("requested_storage", true)
            PermissionHelper.requestStoragePermissions(this, object : PermissionCallback {
                override fun onGranted(permissions: Array<String>) {
                    // Only a refusal changes the UI, because handlePermissionResult does nothing
                    // when granted is true.
                    applyPermissionResult(this@FeedbackMainActivity, true)
                }

                override fun onShowRationale(permissions: Array<String>) {
                    applyPermissionResult(this@FeedbackMainActivity, false)
                }

                override fun onDenied(permissions: Array<String>) {
                    applyPermissionResult(this@FeedbackMainActivity, false)
                }
            })
        }
    }

    private fun loadComments(isFirst: Boolean) {
        // A call made while a page is loading is dropped, not queued, so repeated load-more
        // actions do not start overlapping requests.
        if (loading) {
            return
        }
        val observer = object : HttpObserver<FeedbackContentResult>() {
            // Both callbacks clear loading before handling the result, so a failed request still
            // lets the next call through.
            override fun onHttpError(code: Int, error: String?) {
                setLoading(this@FeedbackMainActivity, false)
                dispatchCommentsResult(this@FeedbackMainActivity, null, isFirst)
            }

            override fun onNext(t: FeedbackContentResult) {
                setLoading(this@FeedbackMainActivity, false)
                dispatchCommentsResult(this@FeedbackMainActivity, t, isFirst)
            }
        }
        // This is set before subscribing, so any call made during the request sees it.
        loading = true
        loadView?.showLoading()

        // The request runs on an io thread, and its callbacks return on the main thread, where the
        // views are updated.
        FeedbackApi.service().getComments(buildRequestParams())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
    }

    private fun resetPage() {
        currentPage = 1
    }

    /**
     * For example, when currentPage is 3, the map holds page=3.
     */
    private fun buildRequestParams(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        map["page"] = "" + currentPage
        return map
    }

    /**
     * For example, if page 1 returns 10 items, comments is cleared and then holds 10, and
     * currentPage becomes 2. If page 2 then returns an empty list, the footer shows no more and
     * currentPage stays at 2.
     */
    private fun handleCommentsResult(result: FeedbackContentResult?, isFirst: Boolean) {
        if (result != null) {
            val list = result.comments
            if (list != null && list.isNotEmpty()) {
                if (currentPage == 1) {
                    comments.clear()
                }
                comments.addAll(list)
                adapter?.setContentList(comments)

                currentPage += 1
                loadView?.finishLoading()
            } else {
                // The first load stays silent on an empty result, while later loads show a
                // no-more-data toast.
                if (!isFirst) {
                    ToastUtils2.showToast("暂无更多数据")
                }
                loadView?.showNoMore()
            }
        } else {
            // A null result comes from onHttpError. The page is left unchanged, so a retry fetches
            // the same page again.
            ToastUtils2.showToast("网络请求失败，请重试")
            loadView?.finishLoading()
        }
    }

    /**
     * Opens the system picker for any image type, and the choice arrives in onActivityResult under
     * REQUEST_CODE_PICK_IMAGE.
     */
    override fun onError() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PICK_IMAGE -> {
                // A cancelled pick or missing data leaves the edit view unchanged. The uri in
                // data.data can still be null and is passed on as it is.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uri = data.data
                    editView?.setImageUri(uri)
                }
            }
        }
    }

    private fun handlePermissionResult(granted: Boolean) {
        if (!granted) {
            editView?.showPermissionDenied()
        }
    }

    /**
     * Static helpers called from the anonymous callbacks. Because they are declared inside the
     * class, they can reach its private members.
     */
    companion object {
        const val REQUEST_CODE_PICK_IMAGE = 0x2EE9;

        private fun dispatchCommentsResult(
            activity: FeedbackMainActivity,
            result: FeedbackContentResult?,
            isFirst: Boolean
        ) {
            activity.handleCommentsResult(result, isFirst)
        }

        private fun applyPermissionResult(activity: FeedbackMainActivity, granted: Boolean) {
            activity.handlePermissionResult(granted)
        }

        /**
         * Writes the activity's own loading field, not the parameter, so the next loadComments
         * call is allowed once this sets it to false.
         */
        private fun setLoading(activity: FeedbackMainActivity, loading: Boolean) {
            activity.loading = loading
        }
    }
}
