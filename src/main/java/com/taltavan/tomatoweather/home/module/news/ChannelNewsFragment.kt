/*
 * Shows a news channel as a pull-to-refresh list whose data is requested from the presenter passed
 * to newInstance and delivered back through showData or loadFailed. The loading flag blocks
 * overlapping requests. replaceOnLoad decides whether the next batch replaces the list and shows a
 * count tip, or is appended to it. The view switches among a loading indicator, the list, and an
 * empty page with a retry button, depending on network availability and whether the adapter holds
 * items.
 */
package com.taltavan.tomatoweather.home.module.news

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dordenia.common.app.KiiNavFragment
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.obraren.content.info.InfoData
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.home.module.news.widget.NewsFlowToastView
import com.taltavan.tomatoweather.home.module.news.widget.NewsLoadingView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlin.jvm.JvmStatic

/**
 * 新闻频道
 */
class ChannelNewsFragment : KiiNavFragment() {

    /**
     * Assigned only in newInstance. When it is null, loadData leaves loading false and nothing is
     * requested.
     */
    private var presenter: NewsRefreshListener? = null
    private var adapter: NewsFlowItemAdapter? = null

    /**
     * Set by loadData when a request starts and cleared by showData or loadFailed. While it is
     * true, loadData and loadMore return early and refreshList shows a toast instead.
     */
    private var loading = false
    /**
     * When true, the next showData call replaces the adapter contents; when false, it appends to
     * them. It starts true so the first batch replaces the empty list.
     */
    private var replaceOnLoad = true
    /**
     * Read only by canLoadMore, where a value above 5 ends paging.
     */
    private var page = 1

    /**
     * canScrollVertically(-1) is false when the list cannot move further up. A missing view or
     * list also gives true, because null != true.
     */
    fun isAtTop(): Boolean {
        return view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.canScrollVertically(-1) != true
    }

    override fun getLayoutId(): Int = com.taltavan.qingnuanweather.R.layout.fragment_news_channel

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(contentView: View) {
        val mActivity = this.context ?: return

        adapter = NewsFlowItemAdapter(mActivity, ArrayList())
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.layoutManager = LinearLayoutManager(mActivity)
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.addItemDecoration(createDividerDecoration(mActivity))
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.isNestedScrollingEnabled = false
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // A null item makes the click do nothing.
                val infoData = adapter?.getItem(position) as InfoData?
                infoData?.onClick(itemView)
            }
        })

        // 注册刷新/监听事件
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_news_channel_refresh_view)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 加载更多
                loadMore()
                // Marks the batch that load-more fetches to be appended.
                replaceOnLoad = false
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新数据
                loadData(false)
                // Marks the refreshed batch to replace the whole list.
                replaceOnLoad = true
            }
        })

        // 空页面重试
        view?.findViewById<TextView>(R.id.empty_data_retry_button)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                loadData(false)
                replaceOnLoad = true
            }
        })
    }

    override fun onLazyLoad() {
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 回到顶部
     */
    fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.scrollToPosition(0)
    }

    /**
     * 刷新列表，scrollToTop 是否返回顶部，默认返回顶部
     */
    fun refreshList(scrollToTop: Boolean = true) {
        if (loading) {
            ToastUtils2.showToast(StringDecoder.decode("15uW16yQ0L+T2YyL06eA3rib3I293pqF15C40LOo"))
            return
        }

        // Only this branch forces replacement. With scrollToTop false, replaceOnLoad keeps its
        // last value, so the result may be appended.
        if (scrollToTop) {
            view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.scrollToPosition(0)
            replaceOnLoad = true
        }
        // Passing true means a list that already has items just shows the loading indicator over
        // it instead of being hidden.
        loadData(true)
    }

    private fun createDividerDecoration(context: Context): RecyclerView.ItemDecoration {
        //分割线
        return HorizontalDividerItemDecoration.Builder(context)
            .color(Color.parseColor(StringDecoder.decode("EnN0d3F9dA==")))
            .size(DimenUtils.dpToPx(0.5f).toInt())
            .build()
    }

    /**
     * A null adapter counts as empty.
     */
    private fun isAdapterEmpty(): Boolean {
        return (adapter?.itemCount ?: 0) <= 0
    }

    /**
     * True once page exceeds 5 or the adapter holds 100 or more items. For example, 100 items
     * gives true, and loadMore then shows a toast and stops the footer instead of requesting.
     */
    private fun canLoadMore(): Boolean {
        return page > 5 || adapter != null && adapter!!.itemCount >= 100
    }

    /**
     * 显示列表数据
     */
    private fun showListState() {
        view?.findViewById<NewsLoadingView>(R.id.fragment_news_channel_loading_view)?.hideLoading()
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.fragment_news_channel_empty_view)?.visibility = View.GONE
    }

    /**
     * 显示空页面数据
     */
    private fun showEmptyState() {
        view?.findViewById<NewsLoadingView>(R.id.fragment_news_channel_loading_view)?.hideLoading()
        view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.fragment_news_channel_empty_view)?.visibility = View.VISIBLE
    }

    /**
     * 显示加载页面状态，justShowLoading:是否只显示加载框，不做其他处理
     */
    private fun showLoadingState(justShowLoading: Boolean = false) {
        // This only shows the indicator and leaves the visibility of the list and the empty page
        // untouched.
        if (justShowLoading) {
            view?.findViewById<NewsLoadingView>(R.id.fragment_news_channel_loading_view)?.showLoading()
        } else {
            view?.findViewById<NewsLoadingView>(R.id.fragment_news_channel_loading_view)?.showLoading()
            view?.findViewById<RecyclerView>(R.id.fragment_news_channel_recycler_view)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.fragment_news_channel_empty_view)?.visibility = View.GONE
        }
    }

    /**
     * With no network, the refresh header is stopped and the empty page and a tip are shown.
     * Otherwise the visible state is chosen from adapter contents, and the request is started.
     */
    private fun loadData(justShowLoading: Boolean = false) {
        if (loading) return

        //无网络
        if (!(NetworkUtils2.isNetworkAvailable(context))) {
            // Type 1 ends only the pull-down refresh animation, not the load-more footer.
            finishRefreshAndLoad(1)
            showEmptyState()
            view?.findViewById<NewsFlowToastView>(R.id.fragment_news_channel_tips_view)?.showTip(DrawableUtils.getString(com.taltavan.qingnuanweather.R.string.app_string_network_retry_tips))
            return
        }

        // An empty adapter gets the full loading state whatever the flag is. A filled list changes
        // only when justShowLoading is true; otherwise the refresh header alone shows progress.
        if (isAdapterEmpty()) {
            //页面无数据
            showLoadingState()
        } else if (justShowLoading) {
            //只显示加载框
            showLoadingState(justShowLoading = true)
        }

        // Results come back through showData(), failures through loadFailed(); with a null
        // presenter nothing is requested and the indicators stay as they are.
        loading = presenter != null
        presenter?.onRefresh()
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        if (loading) return
        if (canLoadMore()) {
            ToastUtils2.showToast(StringDecoder.decode("16y31KeY066H1JWs06eA3rib"))
            finishRefreshAndLoad()
        } else {
            //上拉加载更多
            presenter?.onRefresh()
        }
    }

    private fun finishRefreshAndLoad(type: Int = 0) {
        // Any Throwable thrown while ending the indicators is caught and dropped, so callers go on
        // to update their state.
        try {
            //结束刷新控件的状态，type：>0 与 <0 各结束一种，=0 都结束
            if (type >= 0) {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_news_channel_refresh_view)?.finishRefresh()
            }
            if (type <= 0) {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_news_channel_refresh_view)?.finishLoadMore()
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Clears loading, stops both indicators and reveals the list before the data is applied.
     */
    fun showData(data: List<InfoData>?) {
        loading = false
        finishRefreshAndLoad()
        showListState()
        // After replacing, the flag is reset, so later batches append until a refresh or retry
        // sets it again.
        if (replaceOnLoad) {
            adapter?.setData(data?.toMutableList())
            view?.findViewById<NewsFlowToastView>(R.id.fragment_news_channel_tips_view)?.showTip(StringDecoder.decode("1IGH1oiC07eb17+e3b+g") + data?.size + StringDecoder.decode("16uU1KaI0LO21J+P"))
            replaceOnLoad = false
        } else {
            adapter?.appendData(data)
        }
    }

    /** A failed request ends the load, so a refresh can try again. */
    fun loadFailed() {
        // Only the flag and the indicators change. The list, empty page and loading view keep
        // whatever state they had.
        loading = false
        finishRefreshAndLoad()
    }

    companion object {
        @JvmStatic
        fun newInstance(presenter: NewsRefreshListener?): ChannelNewsFragment {
            val fragment = ChannelNewsFragment()
            // The presenter is held only in this field, not in the fragment's arguments Bundle.
            fragment.presenter = presenter
            return fragment
        }
    }
}
