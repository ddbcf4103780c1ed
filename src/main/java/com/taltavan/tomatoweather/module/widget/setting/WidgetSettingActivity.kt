package com.taltavan.tomatoweather.module.widget.setting

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R as AppR
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.date.DateUtils
import com.kyleduo.switchbutton.SwitchButton
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.widget.update.WidgetUpdater
import com.taltavan.tomatoweather.widget.update.forecast.DailyForecastHelper
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground

class WidgetSettingActivity : KiiBaseActivity() {

    class BackClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ActivityStack.finishFirstOf(WidgetSettingActivity::class.java)
        }
    }

    // 小组件最大透明度
    private val maxAlpha = 100

    override fun getLayoutId(): Int {
        return AppR.layout.activity_widget_settings
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewCached<ImageView>(R.id.widget_setting_title_back_view)
            ?.setOnClickListener(BackClickListener())

        bindWeatherPreview()

        val alphaValue = maxAlpha - WidgetSettings.instance.opacity
        val colorValue = WidgetSettings.instance.theme
        findViewCached<TextView>(R.id.widget_setting_alpha_value_view)
            ?.text = "$alphaValue%"
        findViewCached<AppCompatSeekBar>(R.id.widget_setting_alpha_seek_bar)?.apply {
            max = maxAlpha
            setOnSeekBarChangeListener(alphaSeekListener)
            progress = alphaValue
        }
        applyColorSelection(colorValue)
        arrayOf(
            R.id.widget_setting_color_black_view,
            R.id.widget_setting_color_blue_view,
            R.id.widget_setting_color_green_view,
            R.id.widget_setting_color_red_view
        ).forEach {
            findViewCached<ImageView>(it)?.setOnClickListener(colorClickListener)
        }
        applyContentBackground(colorValue)

        val isToggled = WidgetSettings.instance.isToggled
        findViewCached<SwitchButton>(R.id.widget_setting_appwidget_more_day_switch)?.apply {
            setCheckedImmediatelyNoEvent(isToggled)
        }
        setMoreContentVisible(isToggled)

        // 使用帮助引导
        findViewCached<ConstraintLayout>(
            R.id.widget_setting_appwidget_add_guide_layout
        )?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                val args = WidgetImageGuideActivity.createArguments(
                    StringDecoder.decode(""), WidgetGuides.getHelpAddGuideIds()
                )
                ActivityUtils.startActivity(this@WidgetSettingActivity, WidgetImageGuideActivity::class.java, args)
            }
        })
        // 常见问题引导
        findViewCached<ConstraintLayout>(
            R.id.widget_setting_appwidget_problem_guide_layout
        )?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                ActivityUtils.startActivity(this@WidgetSettingActivity, WidgetProblemGuideActivity::class.java, null)
            }
        })
        // 开关按钮事件
        findViewCached<SwitchButton>(R.id.widget_setting_appwidget_more_day_switch)
            ?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    WidgetSettings.instance.isToggled = isChecked
                    setMoreContentVisible(isChecked)
                    updateWidget()
                    val act = if (isChecked) StringDecoder.decode("") else StringDecoder.decode("")
                    AnalyticsTracker.trackEvent(act, StringDecoder.decode(""))
                }
            })
    }

    private fun bindWeatherPreview() {
        val cityItem = CityManager.instance.findSelectedCity()
        val weatherObj = WeatherManager.loadWeather(cityItem?.menuItem)
        val cityTitle = cityItem?.subtitle ?: StringDecoder.decode("")
        // 顶部标题
        findViewCached<TextView>(R.id.widget_setting_appwidget_city_text_view)?.text = cityTitle
        // 顶部天气图片
        findViewCached<ImageView>(R.id.widget_setting_appwidget_weather_image_view)?.apply {
            val conditionIcon = WeatherBackground.getWeatherIconRes(
                weatherObj?.conditions?.conditionId, true, false, DateUtils.isDaytime(weatherObj?.dailyToday)
            )
            setImageResource(conditionIcon)
        }
        // 顶部温度
        val curTemperature = if (cityItem == null) {
            StringDecoder.decode("")
        } else {
            (weatherObj?.conditions?.temperature ?: StringDecoder.decode("")) + "\u00b0"
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_condition_temperature_view)?.text = curTemperature
        // 日夜温差范围
        val minMaxTemp = if (cityItem == null) {
            StringDecoder.decode("")
        } else {
            weatherObj?.dailyToday?.getWholeTemperature(
                StringDecoder.decode("")
            ) ?: StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_temperature_range_view)?.text = minMaxTemp
        // 天气描述信息
        val curCondition = if (cityItem == null) {
            ""
        } else {
            weatherObj?.conditions?.condition ?: StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_condition_desc_view)?.text = curCondition
        // 多日天气信息
        val dailyList = DailyForecastHelper.getMoreDailyForecast(weatherObj)
        // 第一天
        val firstDaily = dailyList?.let { ListExtensions.getOrNull(it, 0) }
        findViewCached<ImageView>(R.id.widget_setting_appwidget_more_image_view_1)?.apply {
            val icon = WeatherBackground.getWeatherIconRes(firstDaily?.conditionIdDay, darkStyle = false)
            setImageResource(icon)
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_week_view_1)?.apply {
            text = StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_temp_view_1)?.apply {
            text = firstDaily?.getWholeTemperature() ?: StringDecoder.decode("")
        }
        // 第二天
        val seconP = dailyList?.let { ListExtensions.getOrNull(it, 1) }
        findViewCached<ImageView>(R.id.widget_setting_appwidget_more_image_view_2)?.apply {
            val icon = WeatherBackground.getWeatherIconRes(seconP?.conditionIdDay, darkStyle = false)
            setImageResource(icon)
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_week_view_2)?.apply {
            text = StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_temp_view_2)?.apply {
            text = seconP?.getWholeTemperature() ?: StringDecoder.decode("")
        }
        // 第三天
        val thirdP = dailyList?.let { ListExtensions.getOrNull(it, 2) }
        findViewCached<ImageView>(R.id.widget_setting_appwidget_more_image_view_3)?.apply {
            val icon = WeatherBackground.getWeatherIconRes(thirdP?.conditionIdDay, darkStyle = false)
            setImageResource(icon)
        }
        val thirdWeek = if (thirdP != null) {
            DateUtils.getWeekName(thirdP.calendar, 2)
        } else {
            StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_week_view_3)?.apply {
            text = thirdWeek
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_temp_view_3)?.apply {
            text = thirdP?.getWholeTemperature() ?: StringDecoder.decode("")
        }
        // 第四天
        val fourP = dailyList?.let { ListExtensions.getOrNull(it, 3) }
        findViewCached<ImageView>(R.id.widget_setting_appwidget_more_image_view_4)?.apply {
            val icon = WeatherBackground.getWeatherIconRes(fourP?.conditionIdDay, darkStyle = false)
            setImageResource(icon)
        }
        val fourWeek = if (fourP != null) {
            DateUtils.getWeekName(fourP.calendar, 2)
        } else {
            StringDecoder.decode("")
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_week_view_4)?.apply {
            text = fourWeek
        }
        findViewCached<TextView>(R.id.widget_setting_appwidget_more_temp_view_4)?.apply {
            text = fourP?.getWholeTemperature() ?: StringDecoder.decode("")
        }
    }

    private fun updateWidget() {
        WidgetUpdater.refreshWidgetsIfPresent(this)
    }

    override fun getStatusHolderView(): View? {
        return findViewCached<View>(R.id.widget_setting_status_holder_view)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun <T : View?> findViewCached(@IdRes viewId: Int): T? {
        if (null == viewCache) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view as T?
    }

    // 透明度变化事件
    private val alphaSeekListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            findViewCached<TextView>(R.id.widget_setting_alpha_value_view)?.text = "$progress%"
            setContentAlpha(maxAlpha - progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                val alphaValue = it.progress
                WidgetSettings.instance.opacity = maxAlpha - alphaValue // 更新透明度
                updateWidget()
            }
        }

    }

    // 颜色选择事件
    private val colorClickListener = object : ThrottledClickListener(200L) {
        override fun onThrottledClick(v: View?) {
            val colorValue = when (v?.id) {
                AppR.id.widget_setting_color_black_view -> StringDecoder.decode("")
                AppR.id.widget_setting_color_blue_view -> StringDecoder.decode("")
                AppR.id.widget_setting_color_green_view -> StringDecoder.decode("")
                AppR.id.widget_setting_color_red_view -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            WidgetSettings.instance.theme = colorValue // 更新颜色
            applyColorSelection(colorValue)
            applyContentBackground(colorValue)
            updateWidget()
        }
    }

    // 判断设置的颜色,更新颜色选择框
    private fun applyColorSelection(newColorValue: String?) {
        when (newColorValue) {
            StringDecoder.decode("") -> {
                findViewCached<ImageView>(R.id.widget_setting_color_black_view)
                    ?.setImageResource(AppR.mipmap.appwidget_setting_color_selected_image)
                findViewCached<ImageView>(R.id.widget_setting_color_blue_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_green_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_red_view)
                    ?.setImageDrawable(null)
            }

            StringDecoder.decode("") -> {
                findViewCached<ImageView>(R.id.widget_setting_color_black_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_blue_view)
                    ?.setImageResource(AppR.mipmap.appwidget_setting_color_selected_image)
                findViewCached<ImageView>(R.id.widget_setting_color_green_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_red_view)
                    ?.setImageDrawable(null)
            }

            StringDecoder.decode("") -> {
                findViewCached<ImageView>(R.id.widget_setting_color_black_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_blue_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_green_view)
                    ?.setImageResource(AppR.mipmap.appwidget_setting_color_selected_image)
                findViewCached<ImageView>(R.id.widget_setting_color_red_view)
                    ?.setImageDrawable(null)
            }

            StringDecoder.decode("") -> {
                findViewCached<ImageView>(R.id.widget_setting_color_black_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_blue_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_green_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_red_view)
                    ?.setImageResource(AppR.mipmap.appwidget_setting_color_selected_image)
            }

            else -> {
                findViewCached<ImageView>(R.id.widget_setting_color_black_view)
                    ?.setImageResource(AppR.mipmap.appwidget_setting_color_selected_image)
                findViewCached<ImageView>(R.id.widget_setting_color_blue_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_green_view)
                    ?.setImageDrawable(null)
                findViewCached<ImageView>(R.id.widget_setting_color_red_view)
                    ?.setImageDrawable(null)
            }

        }
    }


    // 设置内容区域透明度
    private fun setContentAlpha(newAlphaValue: Int) {
        findViewCached<LinearLayout>(R.id.widget_setting_appwidget_content_bg_view)?.apply {
            val alphaValue = (newAlphaValue * 255 / 100f).toInt()
            background?.alpha = alphaValue
        }
    }

    // 设置内容区域背景
    private fun applyContentBackground(newColorValue: String?) {
        findViewCached<LinearLayout>(R.id.widget_setting_appwidget_content_bg_view)?.apply {
            setBackgroundResource(WidgetSettings.instance.mapThemeToBackground(newColorValue))
        }
        findViewCached<LinearLayout>(R.id.widget_setting_appwidget_content_bg_view)?.apply {
            background?.alpha = WidgetSettings.instance.opacityAlpha
        }
    }

    // 设置展示更多天气信息
    private fun setMoreContentVisible(visible: Boolean) {
        findViewCached<View>(R.id.widget_setting_appwidget_more_content_divider)
            ?.visibility = if (visible) View.VISIBLE else View.GONE

        findViewCached<LinearLayout>(R.id.widget_setting_appwidget_more_content_container)
            ?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
