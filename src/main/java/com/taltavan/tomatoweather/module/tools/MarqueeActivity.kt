/*
 * Shows scrolling text configured by a MarqueeBean. start() puts the bean into the Intent under
 * EXTRA_BEAN. initView turns on forced animation and a 100dp interval, reads the bean back and
 * applies its text, speed and size through updateViews.
 */
package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.MarqueeBean
import kotlinx.android.synthetic.main.activity_marquee.*

class MarqueeActivity : KiiBaseActivity() {

    companion object {
        /**
         * Both start and initView use this key, so the two sides always match.
         */
        @JvmField val EXTRA_BEAN = StringDecoder.decode("XFdHQ0VdUGpRVFBY")

        fun start(context: Context, bean: MarqueeBean) {
            val intent = Intent(context, MarqueeActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_marquee

    private var marqueeBean: MarqueeBean? = null

    private fun updateViews() {
        tv_marquee.setText(marqueeBean?.content)
        // Speed falls back to 10 when the bean or its speed is null.
        tv_marquee.setMarqueeSpeed(marqueeBean?.speed ?: 10)
        // Size is treated as sp and converted to pixels, with 50sp as the default. For example, a
        // size of 30 becomes spToPx(30f).
        tv_marquee.setTextSize(DimenUtils.spToPx((marqueeBean?.size ?: 50).toFloat()))
    }

    override fun initView() {
        tv_marquee.setIsForceAnimEnable(true)

        tv_marquee.setMarqueeInterval(DimenUtils.dpToPx(100F))

        // The cast is to a non-null type, so opening the activity without this extra throws.
        marqueeBean = intent.getSerializableExtra(EXTRA_BEAN) as MarqueeBean
        updateViews()
    }

}
