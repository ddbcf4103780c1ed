/*
 * Pages a fixed list of views in a ViewPager, but exposes only the first showCount of them.
 * setViews and setShowCount each refresh the pager, and they can be called in either order.
 */
package com.taltavan.tomatoweather.home.module.forty.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class FortyViewPagerAdapter : PagerAdapter() {

    private val views = mutableListOf<View>()
    private var showCount = 0

    fun setShowCount(showCount: Int) {
        this.showCount = showCount
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let {
            container.removeView(it)
        }
    }

    override fun getCount(): Int {
        // An out-of-range count hides all pages, so with 5 views, showCount 3 gives 3 pages while
        // showCount 6 or -1 gives 0.
        return if (showCount < 0 || showCount > views.size) {
            0
        } else {
            showCount
        }
    }

    fun setViews(list: List<View>?) {
        // A null list keeps the current views instead of clearing them.
        if (list == null) {
            return
        }
        views.clear()
        views.addAll(list)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    /**
     * Every page is treated as changed, so after each refresh the pager re-adds the views from the
     * current list.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

}
