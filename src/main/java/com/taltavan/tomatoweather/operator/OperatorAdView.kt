/*
 * Shows one operator ad inside a frame layout for a configured module and category.
 * setOperatorCategory must be called first. refreshOperatorView then checks OperatorManager, takes
 * the first ad of that category, formats its title with the city and binds it to a style child
 * that is built lazily from the category. Clicks run the ad's click action with the formatted
 * title. The banner close button records a request time, hides the view and posts a refresh event.
 */
package com.taltavan.tomatoweather.operator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dordenia.common.event.EventBus
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.rxevent.OperatorRefreshNowEvent
import com.taltavan.tomatoweather.operator.model.OperatorAdver
import com.taltavan.tomatoweather.operator.styles.AdverBinder
import com.taltavan.tomatoweather.operator.styles.BannerStyleView
import com.taltavan.tomatoweather.operator.styles.ImageStyleView

/**
 * 运营位广告视图容器
 * 根据 OperatorManager 数据及当前城市信息，动态展示 Banner/图片等样式
 */
class OperatorAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 当前模块 */
    private var operatorModule: String? = null
    /** 运营位分类 */
    private var operatorCategory: String? = null
    /** 当前渲染的广告数据 */
    private var currentAdData: OperatorAdver? = null
    /** 样式视图实现（Banner/Image） */
    private var styleView: AdverBinder? = null
    /** 标题替换后的最终文案 */
    private var fixedTitle: String? = null

    init {
        // 统一广告点击逻辑，直接调用 executeClickAction
        setOnClickListener {
            // Does nothing until a refresh has stored an ad, and passes the city-formatted title
            // rather than the raw name.
            currentAdData?.executeClickAction(context, fixedTitle)
        }
    }

    /** Banner 关闭逻辑：记录关闭、隐藏自身并通知刷新 */
    private val closeListener = OnClickListener { view ->
        OperatorManager.recordRequestTime(operatorModule, operatorCategory)
        // 隐藏
        setVisibility(View.GONE)
        EventBus.instance.post(OperatorRefreshNowEvent(1))
    }

    /**
     * 构建子样式视图（只构建一次）
     */
    private fun createStyleView() {
        // The child is built only once, so later category changes keep the first style view.
        if (styleView != null) {
            return
        }
        // Only two decoded category values create a child; any other category leaves styleView
        // null, so bindData is skipped while the view can still become visible.
        when(operatorCategory) {
            StringDecoder.decode("WUNRXV5f") -> {
                val imageStyleView = ImageStyleView(context)
                this.addView(imageStyleView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                styleView = imageStyleView
            }
            StringDecoder.decode("U1dbXFVK") -> {
                var bannerStyleView = BannerStyleView(context)
                bannerStyleView.setAdCloseListener(closeListener)
                styleView = bannerStyleView
                addView(bannerStyleView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * 配置不完整或当前不应展示时隐藏
     */
    fun doHideIfDisableOperator() {
        // Performs the same two checks as refreshOperatorView but only hides the view; it never
        // shows it or binds data.
        if (operatorModule.isNullOrEmpty() || operatorCategory.isNullOrEmpty() || !OperatorManager.shouldRequestAdvers(operatorModule, operatorCategory)){
            setVisibility(View.GONE)
        }
    }

    /**
     * 刷新当前广告位，结合城市数据与关闭状态
     * @param city 当前城市
     */
    fun refreshOperatorView(city: MenuCity? = null) {
        // 配置不完整时直接隐藏，避免误展示
        if (operatorModule.isNullOrEmpty() || operatorCategory.isNullOrEmpty()) {
            setVisibility(View.GONE)
            return
        }

        // 当前不应展示时隐藏
        if (!OperatorManager.shouldRequestAdvers(operatorModule, operatorCategory)) {
            setVisibility(View.GONE)
            return
        }

        // 获取当前模块的广告列表并按分类过滤
        val advers = OperatorManager.getOperatorAdvers(operatorModule)
        val categoryAdvers = OperatorManager.filterByCategory(advers, operatorCategory)
        val adverData = categoryAdvers?.first()
        currentAdData = adverData
        // 标题宏：替换当前城市占位
        fixedTitle = AdTitleFormatter.formatTitle(adverData?.name, city)
        // When no ad is found, visibility is left as it was, unlike the early returns above, which
        // hide the view.
        if (adverData != null) {
            setVisibility(View.VISIBLE)
            this.createStyleView()
            styleView?.bindData(adverData, city)
        }
    }

    /**
     * 设置当前模块与分类，用于后续 refresh 判定
     */
    fun setOperatorCategory(module: String, category: String) {
        // Neither value is checked here; empty strings make later refresh calls hide the view.
        this.operatorModule = module
        this.operatorCategory = category
    }
}
