/*
 * Base fragment that inflates getLayoutId() without attaching the view to the container, sets the
 * status view to the status bar height, and then runs the data, view, event and loading hooks once
 * per view, in that order. onUserVisible and onUserInvisible follow both resume/pause and
 * hide/show, and resume/pause report only while the fragment is not hidden. Posted runnables are
 * cleared when the view is destroyed.
 */
package com.dordenia.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dordenia.common.utils.DimenUtils

/**
 * Base fragment: inflates getLayoutId(), gives the status view the status bar height, runs the
 * view, event and data hooks in order, and reports when it becomes visible to the user or not.
 */
abstract class KiiBaseFragment : Fragment() {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept only in this field, so it is not saved with the instance state and is null again in a
     * recreated fragment.
     */
    private var arguments2: Bundle? = null

    protected abstract fun getLayoutId(): Int

    protected open fun getStatusBarView(): View? = null
    protected open fun getStatusView(): View? = null
    protected open fun getStatusPlaceholderView(): View? = null

    protected open fun initData(savedInstanceState: Bundle?) {}
    protected open fun initView(view: View) {}
    protected open fun onViewInitialized(view: View) {}
    protected open fun onViewReady(view: View) {}

    protected open fun registerEvents() {}
    protected open fun registerEventBus() {}
    protected open fun observeEvents() {}

    protected open fun onLoadData() {}
    protected open fun loadData() {}

    protected open fun onUserVisible() {}
    protected open fun onUserInvisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first non-null of the three gets the status bar height; a view without layoutParams
        // is left alone.
        val statusView = getStatusBarView() ?: getStatusView() ?: getStatusPlaceholderView()
        statusView?.layoutParams?.let {
            it.height = DimenUtils.getStatusBarHeight()
            statusView.layoutParams = it
        }
        // savedInstanceState is null the first time the view is created.
        initData(savedInstanceState)
        initView(view)
        onViewInitialized(view)
        onViewReady(view)
        registerEvents()
        registerEventBus()
        observeEvents()
        onLoadData()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by a transaction stays silent on resume; it reports visible from
        // onHiddenChanged once it is shown.
        if (!isHidden) onUserVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onUserInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Can fire while the fragment is not resumed, because hide and show come from
        // transactions, not from the lifecycle.
        if (hidden) onUserInvisible() else onUserVisible()
    }

    fun getArguments2(): Bundle? = arguments2

    fun setArguments2(bundle: Bundle?) {
        arguments2 = bundle
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /**
     * Despite the name, the block is posted with no delay.
     */
    fun postDelayed(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun postRunnable(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    override fun onDestroyView() {
        // Cleared with the view rather than in onDestroy, so queued work cannot touch views that
        // no longer exist.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
