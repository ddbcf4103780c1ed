package com.taltavan.tomatoweather.module.widget.config

import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.config.AppConfig
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.date.DateUtils
import com.kyleduo.switchbutton.SwitchButton
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.widget.setting.WidgetGuides
import com.taltavan.tomatoweather.module.widget.setting.WidgetImageGuideActivity
import com.taltavan.tomatoweather.module.widget.setting.WidgetProblemGuideActivity
import com.taltavan.tomatoweather.module.widget.setting.WidgetSettings
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.widget.update.WidgetUpdater
import com.taltavan.tomatoweather.widget.update.forecast.DailyForecastHelper

/**
 * 小组件设置页面
 */
abstract class AppWidgetConfigure : KiiBaseActivity() {

    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    private val confirmClickListener = View.OnClickListener {
        WidgetUpdater.refreshWidgetsIfPresent(AppConfig.appContext())

        val resultValue = Intent()
        resultValue.putExtra(StringDecoder.decode(""), appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private val cancelClickListener = View.OnClickListener { finish() }

    override fun readArguments(bundle: Bundle?) {
        setResult(Activity.RESULT_CANCELED)

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(StringDecoder.decode(""), AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_appwidget_configure

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        updateCityCard()
        val settings = WidgetSettings.instance
        val isToggled = settings.isToggled
        if (isLargeLayout()) {
            setMoreContentVisible(isToggled)
            findViewById<ConstraintLayout>(R.id.widget_configure_appwidget_more_day_container)?.visibility = View.VISIBLE
        } else {
            setMoreContentVisible(false)
            findViewById<ConstraintLayout>(R.id.widget_configure_appwidget_more_day_container)?.visibility = View.GONE
        }
        // 确认与取消按钮
        findViewById<TextView>(R.id.widget_configure_appwidget_setting_confirm)?.setOnClickListener(
            confirmClickListener
        )
        findViewById<TextView>(R.id.widget_configure_appwidget_setting_cancel)?.setOnClickListener(
            cancelClickListener
        )
        // 进度条显示透明度，设置中保存的是不透明度
        val opacity = maxAlpha - settings.opacity
        val theme = settings.theme

        findViewById<TextView>(R.id.widget_configure_alpha_value_view)?.text = "$opacity%"
        findViewById<AppCompatSeekBar>(R.id.widget_configure_alpha_seek_bar)?.max = maxAlpha
        findViewById<AppCompatSeekBar>(R.id.widget_configure_alpha_seek_bar)?.setOnSeekBarChangeListener(
            alphaSeekListener
        )
        findViewById<AppCompatSeekBar>(R.id.widget_configure_alpha_seek_bar)?.progress = opacity

        applySkinColor(theme)
        findViewById<ImageView>(R.id.widget_configure_color_black_view)?.setOnClickListener(
            colorClickListener
        )
        findViewById<ImageView>(R.id.widget_configure_color_blue_view)?.setOnClickListener(
            colorClickListener
        )
        findViewById<ImageView>(R.id.widget_configure_color_green_view)?.setOnClickListener(
            colorClickListener
        )
        findViewById<ImageView>(R.id.widget_configure_color_red_view)?.setOnClickListener(
            colorClickListener
        )

        applyBackground(theme)

        // 添加小组件
        findViewById<ConstraintLayout>(R.id.widget_configure_appwidget_add_guide_layout)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                ActivityUtils.startActivity(
                    this@AppWidgetConfigure,
                    WidgetImageGuideActivity::class.java,
                    WidgetImageGuideActivity.createArguments(
                        StringDecoder.decode(""),
                        WidgetGuides.getHelpAddGuideIds()
                    )
                )
            }
        })
        // 故障说明
        findViewById<ConstraintLayout>(R.id.widget_configure_appwidget_problem_guide_layout)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                ActivityUtils.startActivity(
                    this@AppWidgetConfigure,
                    WidgetProblemGuideActivity::class.java,
                    null
                )
            }
        })
        // 多日预报开关
        findViewById<SwitchButton>(R.id.widget_configure_appwidget_more_day_switch)?.setCheckedImmediatelyNoEvent(
            isToggled
        )
        findViewById<SwitchButton>(R.id.widget_configure_appwidget_more_day_switch)?.setOnCheckedChangeListener { _, isChecked ->
            WidgetSettings.instance.isToggled = isChecked
            setMoreContentVisible(isChecked)
            refreshWidgetsIfPresent()

            val eventId =
                if (isChecked) StringDecoder.decode("") else StringDecoder.decode("")
            AnalyticsTracker.trackEvent(
                eventId,
                StringDecoder.decode("")
            )
        }
    }

    private fun refreshWidgetsIfPresent() {
        WidgetUpdater.refreshWidgetsIfPresent(this)
    }

    private fun setMoreContentVisible(enable: Boolean) {
        findViewById<View>(R.id.widget_configure_appwidget_more_content_divider)?.visibility = if (enable) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.widget_configure_appwidget_more_content_container)?.visibility =
            if (enable) View.VISIBLE else View.GONE
    }

    abstract fun isLargeLayout(): Boolean

    private fun updateCityCard() {
        val cityMenu = CityManager.instance.findSelectedCity()
        val weatherObject = WeatherManager.instance.loadWeather(cityMenu?.menuItem)

        val cityName = cityMenu?.subtitle ?: StringDecoder.decode("")
        findViewById<TextView>(R.id.widget_configure_appwidget_city_text_view)?.text = cityName

        val weatherIconRes =
            WeatherBackground.getWeatherIconRes(
                weatherObject?.conditions?.conditionId, true, false, DateUtils.isDaytime(
                    weatherObject?.dailyToday
                )
            )
        findViewById<ImageView>(R.id.widget_configure_appwidget_weather_image_view)?.setImageResource(
            weatherIconRes
        )
        val temperature = if (cityMenu == null) {
            StringDecoder.decode("")
        } else {
            StringBuilder().append(weatherObject?.conditions?.temperature ?: StringDecoder.decode("")).append('°').toString()
        }
        findViewById<TextView>(R.id.widget_configure_appwidget_condition_temperature_view)?.text =
            temperature

        val temperatureRange = if (cityMenu == null) {
            StringDecoder.decode("")
        } else {
            weatherObject?.dailyToday?.getWholeTemperature(StringDecoder.decode("")) ?: StringDecoder.decode("")
        }
        findViewById<TextView>(R.id.widget_configure_appwidget_temperature_range_view)?.text =
            temperatureRange

        val todayCondition = if (cityMenu == null) {
            ""
        } else {
            weatherObject?.conditions?.condition ?: StringDecoder.decode("")
        }
        findViewById<TextView>(R.id.widget_configure_appwidget_condition_desc_view)?.text =
            todayCondition

        val moreDailyForecast =
            DailyForecastHelper.getMoreDailyForecast(
                weatherObject
            )
        val weather1 = if (moreDailyForecast != null) ListExtensions.getOrNull(moreDailyForecast, 0) else null
        findViewById<ImageView>(R.id.widget_configure_appwidget_more_image_view_1)?.setImageResource(
            WeatherBackground.getWeatherIconRes(
                weather1?.conditionIdDay,
                darkStyle = false
            )
        )
        findViewById<TextView>(R.id.widget_configure_appwidget_more_week_view_1)?.text =
            StringDecoder.decode("")
        findViewById<TextView>(R.id.widget_configure_appwidget_more_temp_view_1)?.text =
            weather1?.getWholeTemperature() ?: StringDecoder.decode("")

        val weather2 = if (moreDailyForecast != null) ListExtensions.getOrNull(moreDailyForecast, 1) else null
        findViewById<ImageView>(R.id.widget_configure_appwidget_more_image_view_2)?.setImageResource(
            WeatherBackground.getWeatherIconRes(
                weather2?.conditionIdDay,
                darkStyle = false
            )
        )
        findViewById<TextView>(R.id.widget_configure_appwidget_more_week_view_2)?.text =
            StringDecoder.decode("")
        findViewById<TextView>(R.id.widget_configure_appwidget_more_temp_view_2)?.text =
            weather2?.getWholeTemperature() ?: StringDecoder.decode("")

        val weather3 = if (moreDailyForecast != null) ListExtensions.getOrNull(moreDailyForecast, 2) else null
        findViewById<ImageView>(R.id.widget_configure_appwidget_more_image_view_3)?.setImageResource(
            WeatherBackground.getWeatherIconRes(
                weather3?.conditionIdDay,
                darkStyle = false
            )
        )
        val dayWeek3 = if (weather3 != null) {
            DateUtils.getWeekName(weather3.calendar, 2)
        } else {
            StringDecoder.decode("")
        }
        findViewById<TextView>(R.id.widget_configure_appwidget_more_week_view_3)?.text = dayWeek3
        findViewById<TextView>(R.id.widget_configure_appwidget_more_temp_view_3)?.text =
            weather3?.getWholeTemperature() ?: StringDecoder.decode("")

        val weather4 = if (moreDailyForecast != null) ListExtensions.getOrNull(moreDailyForecast, 3) else null
        findViewById<ImageView>(R.id.widget_configure_appwidget_more_image_view_4)?.setImageResource(
            WeatherBackground.getWeatherIconRes(
                weather4?.conditionIdDay,
                darkStyle = false
            )
        )
        val dayWeek4 = if (weather4 != null) DateUtils.getWeekName(
            weather4.calendar,
            2
        ) else StringDecoder.decode("")
        findViewById<TextView>(R.id.widget_configure_appwidget_more_week_view_4)?.text = dayWeek4
        findViewById<TextView>(R.id.widget_configure_appwidget_more_temp_view_4)?.text =
            weather4?.getWholeTemperature() ?: StringDecoder.decode("")
    }

    private val maxAlpha = 100

    private val alphaSeekListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            findViewById<TextView>(R.id.widget_configure_alpha_value_view)?.text =
                "${progress}%"
            setContentAlpha(maxAlpha - progress)
        }

        override fun onStartTrackingTouch(bar: SeekBar?) {
        }

        override fun onStopTrackingTouch(bar: SeekBar?) {
            if (bar != null) {
                val progress = bar.progress
                WidgetSettings.instance.opacity = maxAlpha - progress
                refreshWidgetsIfPresent()
            }
        }
    }

    private fun setContentAlpha(newAlphaValue: Int) {
        val background =
            findViewById<LinearLayout>(R.id.widget_configure_appwidget_content_bg_view)?.background
        background?.alpha = (newAlphaValue * 255 / 100.0f).toInt()
    }

    private val colorClickListener = object : ThrottledClickListener(200) {

        override fun onThrottledClick(view: View?) {
            val theme = when (view?.id) {
                R.id.widget_configure_color_black_view -> StringDecoder.decode("")
                R.id.widget_configure_color_blue_view -> StringDecoder.decode("")
                R.id.widget_configure_color_green_view -> StringDecoder.decode("")
                R.id.widget_configure_color_red_view -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            WidgetSettings.instance.theme = theme
            applySkinColor(theme)
            applyBackground(theme)
            refreshWidgetsIfPresent()
        }
    }

    private fun applySkinColor(newSkinColor: String?) {
        when (newSkinColor) {
            StringDecoder.decode("") -> {
                findViewById<ImageView>(R.id.widget_configure_color_black_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_blue_view)?.setImageResource(
                    R.mipmap.appwidget_setting_color_selected_image
                )
                findViewById<ImageView>(R.id.widget_configure_color_green_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_red_view)?.setImageDrawable(null)
            }
            StringDecoder.decode("") -> {
                findViewById<ImageView>(R.id.widget_configure_color_black_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_blue_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_green_view)?.setImageResource(
                    R.mipmap.appwidget_setting_color_selected_image
                )
                findViewById<ImageView>(R.id.widget_configure_color_red_view)?.setImageDrawable(null)
            }
            StringDecoder.decode("") -> {
                findViewById<ImageView>(R.id.widget_configure_color_black_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_blue_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_green_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_red_view)?.setImageResource(
                    R.mipmap.appwidget_setting_color_selected_image
                )
            }
            else -> {
                findViewById<ImageView>(R.id.widget_configure_color_black_view)?.setImageResource(
                    R.mipmap.appwidget_setting_color_selected_image
                )
                findViewById<ImageView>(R.id.widget_configure_color_blue_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_green_view)?.setImageDrawable(
                    null
                )
                findViewById<ImageView>(R.id.widget_configure_color_red_view)?.setImageDrawable(null)
            }
        }
    }

    private fun applyBackground(newColorValue: String?) {
        findViewById<LinearLayout>(R.id.widget_configure_appwidget_content_bg_view)?.setBackgroundResource(
            WidgetSettings.instance.mapThemeToBackground(newColorValue)
        )
        findViewById<LinearLayout>(R.id.widget_configure_appwidget_content_bg_view)?.background?.alpha =
            WidgetSettings.instance.opacityAlpha
    }
}
