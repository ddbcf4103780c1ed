/*
 * Builds a vertical card that inflates its layout into itself, fills the parent's width and wraps
 * its content in height.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.home.module.forty.adapter.FortyLifeIndexAdapter

// 生活指数
class FortyWeatherDetailCardView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        // With a null context nothing is inflated, and the card stays empty with the default
        // orientation.
        if (context == null) {
            return;
        }
        orientation = VERTICAL

        // 未来四十天天气整体卡片
        View.inflate(context, R.layout.forty_weather_detail_card_view, this)
        layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 生活指数
        FortyLifeIndexAdapter(context, null);

    }
}
