/*
 * Builds a horizontal bottom tab bar: one LinearLayout inside the FrameLayout holds an equal-width
 * child, inflated from common_tab, for each TabEntity. setTabEntities replaces the list and
 * rebuilds all children. Clicks and setCurrentTabType move currentPosition and call
 * updateTabStates to recolor text and swap icons. Child indices in the container are kept equal to
 * list positions, so lookups by click index and by type agree. A registered OnTabSelectListener
 * hears a select when the clicked position changes and a reselect when it does not.
 */
package com.taltavan.tomatoweather.home.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenia.common.config.DebugSettings
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.tab.entity.TabEntity

/**
 * 底部导航TabLayout（主界面）
 *
 */
class CommonTabLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val tabEntities = mutableListOf<TabEntity>()
    private var tabContainer: LinearLayout? = null
    private var currentPosition = 0
    private var tabSelectListener: OnTabSelectListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Turning off clipping lets tab content draw beyond the bar's bounds, and
        // setWillNotDraw(false) keeps this view's own draw pass enabled.
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false

        tabContainer = LinearLayout(context)
        tabContainer?.orientation = LinearLayout.HORIZONTAL
        val containerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(tabContainer, containerParams)
    }

    fun setTabEntities(tabEntities: List<TabEntity>?) {
        // Null or empty input is ignored and the current tabs stay in place, so this method cannot
        // clear the bar.
        if (tabEntities.isNullOrEmpty()) {
            return
        }

        this.tabEntities.clear()
        this.tabEntities.addAll(tabEntities)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        tabContainer?.removeAllViews()

        if (tabEntities.isNotEmpty()) {
            tabEntities.forEachIndexed { index, tabEntity ->
                val tabView = View.inflate(context, R.layout.common_tab, null)
                addTabView(index, tabEntity, tabView)
            }
        }
        // currentPosition is kept across rebuilds; if it no longer fits the new list,
        // updateTabStates highlights no tab and getCurrentTabEntity returns null.
        updateTabStates(currentPosition)
    }

    private fun addTabView(position: Int, tabEntity: TabEntity?, tabView: View) {
        val tabImageView = tabView.findViewById<ImageView>(R.id.common_tab_image_view)
        val tabTextView = tabView.findViewById<TextView>(R.id.common_tab_text_view)

        if (null != tabTextView && null != tabImageView && null != tabEntity) {
            tabTextView.text = tabEntity.tabName
            tabImageView.setImageResource(tabEntity.normalIcon)
        }

        tabView.setOnClickListener {
            if (tabContainer != null) {
                DebugSettings.runSafely {
                    // The index is read from the clicked view's place in the container at click
                    // time, not taken from the position argument, so it follows the container's
                    // current order.
                    val index = tabContainer!!.indexOfChild(it)
                    if (currentPosition != index) {
                        currentPosition = index
                        tabSelectListener?.onTabSelect(getTabEntity(index))
                        updateTabStates(currentPosition)
                    }
                    else {
                        // Tapping the tab that is already selected only notifies a reselect, and
                        // the states are not redrawn.
                        tabSelectListener?.onTabReselect(getTabEntity(index))
                    }
                }
            }
        }

        val tabParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        tabParams.weight = 1f
        tabParams.gravity = Gravity.CENTER
        // Zero width with weight 1 splits the bar evenly, and inserting at position keeps each
        // child index equal to its list index.
        tabContainer?.addView(tabView, position, tabParams)
    }

    // Selects the first tab whose tabType matches, without notifying the listener; an unknown type
    // leaves the selection unchanged.
    fun setCurrentTabType(tabType: String) {
        val itemCount = tabEntities.size
        for (i in 0 until itemCount) {
            val tabEntity = tabEntities[i]
            if (tabEntity.tabType == tabType) {
                currentPosition = i
                updateTabStates(i)
                break
            }
        }
    }

    fun getCurrentTabEntity(): TabEntity? {
        return getTabEntity(currentPosition)
    }

    private fun getTabEntity(position: Int): TabEntity? {
        // An out-of-range position, including -1 from indexOfChild, yields null instead of
        // throwing.
        return if (position < 0 || position >= tabEntities.size) {
            null
        } else tabEntities[position]
    }

    private fun updateTabStates(currentPosition: Int) {
        val itemCount = tabEntities.size
        for (i in 0 until itemCount) {
            val tabView = tabContainer?.getChildAt(i)
            val imageView = tabView?.findViewById<ImageView>(R.id.common_tab_image_view)
            val textView = tabView?.findViewById<TextView>(R.id.common_tab_text_view)

            // The selected and unselected text colors come from StringDecoder.decode strings
            // passed to Color.parseColor.
            textView?.setTextColor(Color.parseColor(StringDecoder.decode(if (i == currentPosition) "EgFxcAF+cw==" else "Eg8MCwkBDA==")))
            val tab = getTabEntity(i)
            if (null != imageView && null != tab) {
                val resId = if (i == currentPosition) tab.selectIcon else tab.normalIcon
                imageView.setImageResource(resId)
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        tabSelectListener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelect(tab: TabEntity?)
        fun onTabReselect(tab: TabEntity?)
    }

}
