package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import android.view.View
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.widget.MyHorizontalScrollView
import com.taltavan.tomatoweather.common.widget.RuleView
import com.taltavan.tomatoweather.R as WeatherR

class RulerActivity : KiiBaseActivity() {

    companion object RulerLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RulerActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ruler

    override fun initViews() {
        findViewById<MyHorizontalScrollView>(WeatherR.id.hor_scrollview).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RuleView>(WeatherR.id.rule_view).setHorizontalScrollView(findViewById(WeatherR.id.hor_scrollview))
        findViewById<MyHorizontalScrollView>(WeatherR.id.hor_scrollview).setOnScrollListener(object : MyHorizontalScrollView.ScrollListener {

            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                findViewById<RuleView>(WeatherR.id.rule_view).onHorizontalScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
        findViewById<RuleView>(WeatherR.id.rule_view).setScaleListener(RulerScaleListener)
    }
}
