/*
 * Implements the custom scroll view's state callback but ignores every reported scroll state.
 */
package com.taltavan.tomatoweather.home.module.aqi

import com.taltavan.tomatoweather.common.widget.CustomScrollView

/**
 * 滚动状态监听的空实现，不处理任何滚动状态
 */
class AirQualityScrollListener: CustomScrollView.ScrollStateListener {
    override fun onScrollStateChanged(scrollState: Int) {

    }
}
