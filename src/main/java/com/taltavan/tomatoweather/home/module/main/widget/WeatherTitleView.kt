package com.taltavan.tomatoweather.home.module.main.widget

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R as AppR
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.home.citylist.CityManager

class WeatherTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rotateAnimation: RotateAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 2000
        interpolator = LinearInterpolator()
        repeatMode = RotateAnimation.RESTART
        repeatCount = RotateAnimation.INFINITE
    }

    private var refreshStartTime: Long = 0L
    /** 刷新状态的最短展示时间（毫秒） */
    private val minIntervalMillis: Long = 800L

    var mLocationPermissionListener: (() -> Unit)? = null

    private companion object {
        const val STATE_IDLE = 0
        const val STATE_REFRESHING = 1
        const val STATE_FETCH_ERROR = 2
        const val STATE_FETCH_DONE = 3
        const val STATE_FINISHED = 4
        const val STATE_LOCATE_ERROR = 5
        const val STATE_LOCATE_NO_PERMISSION = 6
    }

    private var state: Int = STATE_IDLE

    init {
        View.inflate(context, AppR.layout.weather_title_view_layout, this)
        layoutTransition = LayoutTransition()

        val home_weather_title_page_state =
            findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
        home_weather_title_page_state?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (state == STATE_LOCATE_NO_PERMISSION) {
                    mLocationPermissionListener?.invoke()
                } else if (state == STATE_FETCH_DONE) {
                    ActivityUtils.startActivity(
                        context,
                        Intent(StringDecoder.decode(""))
                    )
                }
            }
        })
    }

    fun showLocateError() {
        if (state == STATE_LOCATE_ERROR) return
        state = STATE_LOCATE_ERROR
        val home_weather_title_page_state =
            findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
        home_weather_title_page_state?.visibility = View.VISIBLE

        val home_weather_title_state_image =
            findViewById<View>(R.id.home_weather_title_state_image) as ImageView?
        home_weather_title_state_image?.clearAnimation()
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_error)

        val home_weather_title_state_desc =
            findViewById<View>(R.id.home_weather_title_state_desc) as TextView?
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))
    }

    fun showRefreshing() {
        if (state == STATE_REFRESHING) {
            return
        }
        state = STATE_REFRESHING

        refreshStartTime = System.currentTimeMillis()

        val home_weather_title_page_state =
            findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
        home_weather_title_page_state?.visibility = View.VISIBLE

        val home_weather_title_state_image =
            findViewById<View>(R.id.home_weather_title_state_image) as ImageView?
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_doing)

        val home_weather_title_state_desc =
            findViewById<View>(R.id.home_weather_title_state_desc) as TextView?
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))
        home_weather_title_state_image?.startAnimation(rotateAnimation)
    }

    fun showFetchError() {
        if (state == STATE_FETCH_ERROR) return
        state = STATE_FETCH_ERROR
        val home_weather_title_page_state =
            findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
        home_weather_title_page_state?.visibility = View.VISIBLE

        val home_weather_title_state_image =
            findViewById<View>(R.id.home_weather_title_state_image) as ImageView?
        home_weather_title_state_image?.clearAnimation()
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_error)

        val home_weather_title_state_desc =
            findViewById<View>(R.id.home_weather_title_state_desc) as TextView?
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))
    }

    fun showRefreshFinished() {
        if (state == STATE_REFRESHING) {
            state = STATE_FETCH_DONE

            val waitInterval = Math.abs(System.currentTimeMillis() - refreshStartTime)
            if (waitInterval < minIntervalMillis) {
                postDelayed({
                    showRefreshOutcome()
                }, minIntervalMillis - waitInterval)
                return
            }
        }

        state = STATE_FETCH_DONE
        showRefreshOutcome()
    }

    private fun showRefreshOutcome() {
        val home_weather_title_state_image =
            findViewById<View>(R.id.home_weather_title_state_image) as ImageView?
        home_weather_title_state_image?.clearAnimation()
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_success)

        val home_weather_title_state_desc =
            findViewById<View>(R.id.home_weather_title_state_desc) as TextView?
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))

        postDelayed({
            val home_weather_title_page_state =
                findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
            home_weather_title_page_state?.visibility = View.GONE
        }, 500)
    }

    fun markRefreshDone() {
        if (state == STATE_IDLE || state == STATE_FINISHED) return
        if (state == STATE_REFRESHING) {
            state = STATE_FINISHED
            val waitInterval = Math.abs(System.currentTimeMillis() - refreshStartTime)
            if (waitInterval < minIntervalMillis) {
                postDelayed({ showSuccess() }, minIntervalMillis - waitInterval)
                return
            }
        }
        state = STATE_FINISHED
        post { showSuccess() }
    }
    fun showSuccess(delayMillis: Long = 500) {

        val home_weather_title_state_image =
            findViewById<View>(R.id.home_weather_title_state_image) as ImageView?
        home_weather_title_state_image?.clearAnimation()
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_success)

        val home_weather_title_state_desc =
            findViewById<View>(R.id.home_weather_title_state_desc) as TextView?
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))

        postDelayed({
            val home_weather_title_page_state =
                findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
            home_weather_title_page_state?.visibility = View.GONE
        }, delayMillis)
    }

    fun showLocationFailed() {
        if (state == STATE_LOCATE_NO_PERMISSION) return
        state = STATE_LOCATE_NO_PERMISSION
        val home_weather_title_page_state =
            findViewById<View>(R.id.home_weather_title_page_state) as LinearLayout?
        home_weather_title_page_state?.visibility = View.VISIBLE

        val home_weather_title_state_image =
            findViewById<ImageView>(R.id.home_weather_title_state_image)
        home_weather_title_state_image?.clearAnimation()
        home_weather_title_state_image?.setImageResource(AppR.mipmap.weather_title_icon_refresh_error)

        val home_weather_title_state_desc = findViewById<TextView>(R.id.home_weather_title_state_desc)
        home_weather_title_state_desc?.text = StringDecoder.decode("")
        home_weather_title_state_desc?.setTextColor(Color.parseColor(StringDecoder.decode("")))
    }

    fun showSuccessAfterMinInterval() {
        state = STATE_FINISHED
        val waitInterval = Math.abs(System.currentTimeMillis() - refreshStartTime)
        if (waitInterval < minIntervalMillis) {
            postDelayed({ showSuccess() }, minIntervalMillis - waitInterval)
            return
        }
        showSuccess()
    }

    fun setViewPager(viewPager: ViewPager?) {
        val home_weather_title_indicator =
            findViewById<View>(R.id.home_weather_title_indicator) as CirclePageIndicator?
        home_weather_title_indicator?.setViewPager(viewPager)
    }

    fun updateCityName() {
        val cityManager = CityManager.instance
        val city = cityManager.currentCity
        if (city != null) {
            if (city.isEnabled) {
                val home_weather_title_location_view =
                    findViewById<View>(R.id.home_weather_title_location_view) as ImageView?
                home_weather_title_location_view?.visibility = View.VISIBLE

                val cityName = (city.subtitle ?: "") + " " + (city.parentKey ?: "")
                val home_weather_title_city_view =
                    findViewById<View>(R.id.home_weather_title_city_view) as TextView?
                home_weather_title_city_view?.text = cityName
            } else {
                val home_weather_title_location_view =
                    findViewById<View>(R.id.home_weather_title_location_view) as ImageView?
                home_weather_title_location_view?.visibility = View.GONE

                val home_weather_title_city_view =
                    findViewById<View>(R.id.home_weather_title_city_view) as TextView?
                home_weather_title_city_view?.text = city.subtitle ?: ""
            }
        }
    }

    fun refreshIndicator() {
        val home_weather_title_indicator =
            findViewById<View>(R.id.home_weather_title_indicator) as CirclePageIndicator
        home_weather_title_indicator.notifyDataSetChanged()
    }
}
