package com.taltavan.tomatoweather.home.module.fifteen.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dordenia.common.log.AppLogger
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.module.fifteen.bean.TabEntity

class FifteenSlidingTabLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    private var viewPager: ViewPager? = null
    private var tabCount = 0
    private var tabSelectListener: OnTabSelectListener? = null
    private var selectedPosition = 0
    private val tabStrip: LinearLayout
    private val tabWidth: Int
    private val tabEntities = ArrayList<TabEntity>()

    init {
        isFillViewport = true
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        tabWidth = DimenUtils.screenWidth() / 6
        tabStrip = LinearLayout(context)
        addView(tabStrip)
    }

    /**
     * 根据提供的view和位置添加一个新的标签视图
     * @param position 指定位置
     * @param tabView  标签视图
     */
    private fun addTabView(position: Int, tabView: View) {
        val data = tabEntities.getOrNull(position) ?: return
        val titleTextView = tabView.findViewById<TextView>(R.id.sliding_tab_text_view)
        val subTitleTextView = tabView.findViewById<TextView>(R.id.sliding_tab_sub_text)
        if (titleTextView == null || subTitleTextView == null) {
            return
        }
        titleTextView.text = data.tabTitle
        subTitleTextView.text = data.tabSubTitle
        tabView.setOnClickListener { view ->
            val pos = tabStrip.indexOfChild(view)
            if (viewPager == null || pos == -1) {
                return@setOnClickListener
            }
            if (viewPager!!.currentItem != pos) {
                viewPager!!.currentItem = pos
            } else if (tabSelectListener != null) {
                tabSelectListener!!.onTabReselect(pos)
            }
        }
        val params = LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        tabStrip.addView(tabView, position, params)
    }

    /**
     * 滚动到选中的标签
     */
    private fun scrollToSelectedTab() {
        if (tabCount > 0 && selectedPosition < tabCount) {
            val selectedTab = tabStrip.getChildAt(selectedPosition)
            val offset = selectedTab.left - 3 * tabWidth
            scrollTo(offset, 0)
        }
    }

    /**
     * 更新tab的样式
     */
    private fun updateTabStyles(position: Int) {
        for (i in 0 until tabCount) {
            val tabView = tabStrip.getChildAt(i)
            val llContainer = tabView.findViewById<View>(com.meishu.sdk.R.id.ll_container)
            val titleTextView = tabView.findViewById<TextView>(R.id.sliding_tab_text_view)
            val subTitleTextView = tabView.findViewById<TextView>(R.id.sliding_tab_sub_text)
            val indicatorView = tabView.findViewById<View>(R.id.sliding_tab_indicator)
            if (titleTextView != null) {
                titleTextView.setTextColor(Color.parseColor(if (i == position) StringDecoder.decode("") else StringDecoder.decode("")))
                subTitleTextView.setTextColor(Color.parseColor(if (i == position) StringDecoder.decode("") else StringDecoder.decode("")))
            }
            llContainer.setBackgroundResource(if (i == position) R.drawable.solid_ff_r11 else R.drawable.solid_33ff_r11)
            indicatorView?.visibility = if (i == position) View.VISIBLE else View.GONE
        }
    }

    /**
     * 刷新数据
     */
    fun notifyDataSetChanged() {
        val viewPager = this.viewPager ?: return
        val adapter = viewPager.adapter ?: return
        tabStrip.removeAllViews()
        tabCount = adapter.count
        for (i in 0 until tabCount) {
            addTabView(i, View.inflate(context, R.layout.fifteen_sliding_tab, null))
        }
        updateTabStyles(selectedPosition)
    }

    /**
     * 标签选择监听器
     */
    interface OnTabSelectListener {
        /**
         * 标签选择
         *
         * @param position 位置
         */
        fun onTabSelect(position: Int)

        /**
         * 标签重新选择
         *
         * @param position 位置
         */
        fun onTabReselect(position: Int)
    }

    /**
     * 设置标签选择监听器
     *
     * @param listener 监听器
     */
    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        tabSelectListener = listener
    }

    /**
     * 设置标签数据
     *
     * @param tabEntities 标签数据
     */
    fun setTabData(tabEntities: List<TabEntity>?) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            AppLogger.error(logTag, StringDecoder.decode(""))
            return
        }
        if (viewPager == null || viewPager!!.adapter == null) {
            AppLogger.error(logTag, StringDecoder.decode(""))
            return
        }
        this.tabEntities.clear()
        this.tabEntities.addAll(tabEntities)
        notifyDataSetChanged()
    }

    /**
     * 设置viewpager
     *
     * @param viewPager viewpager
     */
    fun setViewPager(viewPager: ViewPager?) {
        if (viewPager == null || viewPager.adapter == null) {
            AppLogger.error(logTag, StringDecoder.decode(""))
            return
        }
        this.viewPager = viewPager
        viewPager.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        selectedPosition = position
        scrollToSelectedTab()
        updateTabStyles(selectedPosition)
        tabSelectListener?.onTabSelect(selectedPosition)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    companion object {
        private val logTag: String = StringDecoder.decode("")
    }
}
