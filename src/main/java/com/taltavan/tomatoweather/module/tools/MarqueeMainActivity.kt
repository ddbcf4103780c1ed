/*
 * Lets the user set up a scrolling text (its content, size and speed) with a live preview, and
 * keeps that setup between visits. initView loads the saved JSON from preferences into a
 * MarqueeBean, fills the form and then attaches listeners. Each edit or seek-bar release copies
 * the form into the bean through collectSettings and redraws the preview through refreshPreview.
 * Submit saves the bean as JSON under the same key and opens MarqueeActivity with it.
 */
package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent
import android.os.Build
import android.widget.SeekBar
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.MarqueeBean
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import kotlinx.android.synthetic.main.activity_marquee_main.*

class MarqueeMainActivity : KiiBaseActivity() {

    companion object Launcher {
        @JvmField
        val STORAGE_KEY = StringDecoder.decode("XFdHQ0VdUGpRVFRY")

        /**
         * The intent carries no extras, so this screen restores its state only from preferences.
         */
        fun start(context: Context) {
            val intent = Intent(context, MarqueeMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Set in initView to the parsed bean, or to a fresh MarqueeBean when parsing yields null.
    private var bean: MarqueeBean? = null

    override fun getLayoutResId(): Int = R.layout.activity_marquee_main

    override fun initView() {
        tv_marquee.setIsForceAnimEnable(true)
        tv_marquee.setMarqueeInterval(DimenUtils.dpToPx(100f))

        // setMin needs API 26, so it is only called on devices that support it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) sb_size.setMin(10)
        // Below API 26 no minimum is set, so both bars can reach 0.
        sb_size.setMax(100)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) sb_speed.setMin(1)
        sb_speed.setMax(20)

        val jsonFromPref = PreferenceHelper.getString(STORAGE_KEY)
        // A missing preference becomes an empty string, and the null parse result is then replaced
        // by a default MarqueeBean.
        bean = GsonUtils.fromJson<MarqueeBean>(jsonFromPref ?: "", MarqueeBean::class.java)
                ?: MarqueeBean()

        et_content.setText(bean?.content)
        // When the bean has no size, 50 is used; setProgress clamps the value to the bar's range,
        // so 150 becomes 100.
        sb_size.setProgress(bean?.size ?: 50)
        sb_speed.setProgress(bean?.speed ?: 10)
        refreshPreview()

        // The listener is attached after setText, so loading the saved text fires no event and
        // does not rewrite the bean.
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This runs on every edit, so the analytics event fires once per keystroke.
            override fun afterTextChanged(s: Editable?) = collectSettings()
        })

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress during a drag is ignored; the bean and preview update only when the thumb
            // is released.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                collectSettings()
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        sb_speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                collectSettings()
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })

        tv_submit.setOnClickAction {
            // The bean is saved before launching, so the next visit reopens with these values.
            PreferenceHelper.putString(STORAGE_KEY, GsonUtils.toJson(bean))
            MarqueeActivity.start(this@MarqueeMainActivity, bean ?: MarqueeBean())
        }
    }

    // Copies the form values into the bean and refreshes the preview.
    private fun collectSettings() {
        // The event fires before the bean is updated.
        AnalyticsTracker.trackEvent(StringDecoder.decode("1Ia614ed0LCE"), StringDecoder.decode("16KM17+g0Y+1"))

        bean?.content = et_content.text.toString()
        bean?.size = sb_size.progress
        bean?.speed = sb_speed.progress
        refreshPreview()
    }

    private fun refreshPreview() {
        // The underline takes the hint colour while the content is empty and the bc colour
        // otherwise.
        view_line.setBackgroundColor(if (bean?.content.isNullOrEmpty()) et_content.currentHintTextColor else ColorUtils.getColor(R.color.bc))
        tv_marquee.setText(bean?.content)
        tv_marquee.setMarqueeSpeed(bean?.speed ?: 10)
        // The bar's progress is read as sp and converted to pixels, so progress 50 becomes
        // spToPx(50f).
        tv_marquee.setTextSize(DimenUtils.spToPx((bean?.size ?: 50).toFloat()))
    }

}
