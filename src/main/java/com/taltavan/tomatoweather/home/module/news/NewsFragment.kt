/*
 * Shows a news feed inside a home tab. Once the view is ready and an activity is attached, it
 * clears every existing child fragment and then puts a NewsFlowFragment into news_flow_container.
 * Errors in either step are caught and printed only when debug settings are enabled.
 */
package com.taltavan.tomatoweather.home.module.news

import android.view.View
import androidx.fragment.app.Fragment
import com.dordenia.common.DebugSettings
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.HomeBaseFragment
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : HomeBaseFragment() {

    private fun loadNewsFlow() {
        try {
            // Clears the container's previous fragments before the new feed is added.
            removeChildFragments()
            // A null from newInstance ends the method before any transaction is started.
            val newsFragment: Fragment? = NewsFlowFragment.newInstance(StringDecoder.decode("RVdXbV5dQkY=")) ?: return
            // Committing with allowed state loss lets the replace run even after state was saved,
            // but the change may not survive a restore.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.news_flow_container, newsFragment!!)
                .commitAllowingStateLoss()
        } catch (ex: Throwable) {
            if (DebugSettings.isDebugEnabled()) {
                ex.printStackTrace()
            }
        }
    }

    private fun removeChildFragments() {
        try {
            // Each child is removed in its own transaction.
            childFragmentManager?.fragments?.forEach {
                childFragmentManager
                    ?.beginTransaction()
                    ?.remove(it)
                    ?.commitAllowingStateLoss()
            }
        } catch (ex: Throwable) {
            if (DebugSettings.isDebugEnabled()) {
                ex.printStackTrace()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun getStatusView(): View? {
        return news_status_view
    }

    override fun onViewReady(view: View) {
        // Without an attached activity the feed is not loaded.
        if (activity == null) {
            return
        }

        loadNewsFlow()
    }
}
