/*
 * Turns a horizontal list into pages that snap into place and reports which page the list stopped
 * on. The scroll listener adds up the horizontal pixels of every scroll step. When scrolling comes
 * to rest, it divides that total by the screen width to get a page index and hands it to the
 * listener set through setOnPageScrollListener. Scrolls started by setCurrentPosition are counted
 * the same way.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.utils.DimenUtils

open class FortyHorizontalRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Width of one page in pixels, read from the screen once at construction; the page index is
     * only right if each item is this wide.
     */
    private val pageWidth = DimenUtils.getScreenWidth()
    /**
     * Running sum of dx since creation: rightward steps add and leftward steps subtract, so it
     * holds the absolute horizontal position.
     */
    private var scrollOffset = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Integer division truncates: with pageWidth 1080 and scrollOffset 2160 the index
                // is 2, and any offset from 2160 to 3239 also gives 2.
                val position = (scrollOffset / pageWidth)
                pageScrollListener?.onPageSelected(position)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollOffset += dx
        }
    }

    init {
        // 设置水平布局管理器
        layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        // 按页吸附滑动
        PagerSnapHelper().attachToRecyclerView(this)
        // Added in init, so offset tracking starts before any scroll, including one started by
        // setCurrentPosition.
        addOnScrollListener(scrollListener)
    }

    public fun setCurrentPosition(position: Int) {
        smoothScrollToPosition(position)
    }

    /**
     * While this is null, idle notifications are dropped.
     */
    private var pageScrollListener: OnPageSelectedListener? = null

    fun setOnPageScrollListener(listener: OnPageSelectedListener?) {
        this.pageScrollListener = listener
    }

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

}
