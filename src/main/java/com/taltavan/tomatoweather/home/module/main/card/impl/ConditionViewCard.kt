package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.env.DebugSettings
import com.dordenia.common.log.AppLogger
import com.dordenia.common.rxbus.EventBus
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.StringUtils2
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.ad.CountListener
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.files.ViewVisibility
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.common.CallbackQueue
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.common.rxevent.AdvertiseConfigChanged
import com.taltavan.tomatoweather.common.rxevent.WeatherVoiceStateChanged
import com.taltavan.tomatoweather.common.widget.MarqueeTextView
import com.taltavan.tomatoweather.common.widget.RedPacketView
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.alert.AlertManager
import com.taltavan.tomatoweather.event.EventJumpToPage
import com.taltavan.tomatoweather.event.EventNotificationClick
import com.taltavan.tomatoweather.event.EventPageChanged
import com.taltavan.tomatoweather.home.module.main.AlertDrainAction
import com.taltavan.tomatoweather.home.module.main.PageChangedConsumer
import com.taltavan.tomatoweather.home.module.main.WeatherCardLayout
import com.taltavan.tomatoweather.home.module.main.adapter.PreAlertAdapter
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.home.module.main.dialog.WeatherAlertDialog
import com.taltavan.tomatoweather.module.voice.resource.VoiceResourceManager
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherAlertHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.AirQuality
import com.taltavan.tomatoweather.module.weather.objects.weather.Conditions
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.module.web.WebViewActivity
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.audio.AudioFocusManager
import com.taltavan.tomatoweather.location.cache.LocationStore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.weather_card_view_condition.view.*

class ConditionViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {

    private var mPreAlertAdapter: PreAlertAdapter? = null
    private var weatherObject: WeatherObject? = null
    private var mAlertDialog: WeatherAlertDialog? = null
    private var disposable: Disposable? = null
    private var adController: BannerAdManager? = null
    private var mListener: CountListener? = null

    init {
        View.inflate(context, R.layout.weather_card_view_condition, this)
        initView()
    }

    override fun getViewCardType(): Int = 1

    override fun hasAd(): Boolean = true

    override fun registerViewCardEvents() {
        EventBus.subscribe(this, EventNotificationClick::class.java, Consumer { dismissAlertDialog() })
        EventBus.subscribe(this, EventPageChanged::class.java, PageChangedConsumer)
        EventBus.subscribe(this, WeatherVoiceStateChanged::class.java, Consumer { dealWithVoiceStateChanged(it) })
    }

    private fun dismissAlertDialog() {
        try {
            val dialog = mAlertDialog
            if (dialog != null && dialog.isAdded) {
                mAlertDialog?.dismissAllowingStateLoss()
                mAlertDialog = null
            }
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) e.printStackTrace()
        }
    }

    override fun preRefreshViewData() {
        adjustLayoutHeight(context)
        refreshViewCard()
    }

    fun initHeplerData(postion: Int) {}

    override fun refreshViewCard() {
        weatherObject = mViewCardControl?.weather
        ViewVisibility.setGoneIf(weatherObject == null, this)

        weatherObject?.run {
            showPreAlerts(alert)
            val temperature = conditions?.temperature ?: StringDecoder.decode("")
            tv_temp.text = temperature
            tv_weather.text = conditions?.condition ?: ""
            updateWindAndHumidity(conditions)
            updateMarquee(conditions)
            updateAirQuality(airQuality)
        }
    }

    fun dealWithVoiceStateChanged(event: WeatherVoiceStateChanged?) {
        val newState = event?.state
        if (newState == 2 || newState == 1) {
            stopVoiceAnimation()
            AudioFocusManager.abandonFocus()
        } else if (newState == 0) {
            startVoiceAnimation()
        }
    }

    override fun onViewCardDestroyed() {
        stopVoiceAnimation()
        disposable?.dispose()
    }

    private fun initView() {
        initializeConditionView(context)
    }

    override fun showAd() {
        if (AppConfig.isDebug) return
        val config = AdConfig
        if (!config.isAdEnabled) return

        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), config.isAdEnabled)

        if (adController == null) {
            adController = BannerAdManager(adContainer, ActivityStack.getTopActivity(), StringDecoder.decode(""), object : AdCallback() {
                override fun onAdLoadFailed() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                }

                override fun onAdFailed() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                    mListener?.onCount(1)
                }

                override fun onAdShowFailed() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                }

                override fun onAdLoaded() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                }

                override fun onAdClicked() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                }

                override fun onVideoFinished() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                }

                override fun onAdClosed() {
                    AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
                    clearAd()
                }
            }, true, 2)
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), mViewCardControl?.weather?.baseInformation?.cityName)
            adController?.loadAdIfAgreed()
        }
    }

    /**
     * Hide ad view
     */
    fun closeAd() {
        adController?.setListener(null)
        adController?.destroy()
        adController = null
        ad_view.visibility = View.GONE
    }

    fun clearAd() {
        AdConfig.reset()
        EventBus.post(AdvertiseConfigChanged(0))
    }

    private fun initializeConditionView(context: Context) {
        condition_typhoon_layout?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                executeAlertAction()
            }
        })
        img_voice.setOnClickListener { toggleVoice() }
        tv_hide_voice_hint.setOnClickListener { hideVoiceHint() }
        ll_air_quality.setOnClickListener { onAirQualityClick() }
        view_marquee.setOnClickListener { openMarqueeLink() }

        mPreAlertAdapter = PreAlertAdapter(context, ArrayList())
        condition_pre_alert_recycler_view?.layoutManager = LinearLayoutManager(context)
        condition_pre_alert_recycler_view?.adapter = mPreAlertAdapter
        mPreAlertAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                showAlertDialogFragment(mPreAlertAdapter?.getItem(position) as PreAlert?)
            }
        })

        val typeface = TypefaceHelper.instance.regularTypeface
        tv_temp.typeface = typeface

        view_red_packet.show(StringDecoder.decode(""))
    }

    private fun executeAlertAction() {
        val alerts = mViewCardControl?.weather?.alert
        val alert = WeatherAlertHelper.instance.findAlertByType(StringDecoder.decode(""), alerts)
        alert?.action?.execute(context)
    }

    private fun showPreAlerts(alerts: List<PreAlert>?) {
        if (alerts != null && alerts.isNotEmpty() && mPreAlertAdapter != null) {
            condition_pre_alert_recycler_view?.visibility = View.VISIBLE
            mPreAlertAdapter?.setData(alerts?.toMutableList())

            val alert = WeatherAlertHelper.instance.findAlertByType(StringDecoder.decode(""), alerts)
            if (alert != null) {
                condition_typhoon_layout?.visibility = View.VISIBLE
                condition_typhoon_layout?.setOnClickListener { view -> alert.action?.execute(view.context) }
            } else {
                condition_typhoon_layout?.visibility = View.GONE
            }
        } else {
            condition_pre_alert_recycler_view?.visibility = View.GONE
            condition_typhoon_layout?.visibility = View.GONE
        }
    }

    private fun showAlertDialogFragment(preAlert: PreAlert?) {
        if (preAlert == null) return

        try {
            if (context == null || context !is FragmentActivity) return

            mAlertDialog?.run {
                if (isAdded) {
                    dismissAllowingStateLoss()
                    mAlertDialog = null
                }
            }

            mAlertDialog = WeatherAlertDialog()
            mAlertDialog?.run {
                setPreAlert(preAlert)
                setDismissCallback(AlertDrainAction)
            }

            AlertManager.getInstance().enqueue(object : CallbackQueue.Callback2 {
                override fun invoke() {
                    mAlertDialog?.run { show((this@ConditionViewCard.context as FragmentActivity).supportFragmentManager, StringDecoder.decode("")) }
                }
            })
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) e.printStackTrace()
        }

    }

    private fun updateWindAndHumidity(conditions: Conditions?) {
        if (conditions != null) {
            tv_wind_direction.text = conditions.windDirection
            tv_wind_power.text = conditions.windLevelDesc
            tv_humidity_value.text = conditions.humidity + "%"
        }
    }

    private fun updateMarquee(conditions: Conditions?) {
        val isNewMarqueeEnabled = mViewCardControl?.adInfo?.isEnabled ?: false
        if (isNewMarqueeEnabled && conditions != null && conditions.precipitation?.isValid == true) {
            view_marquee.visibility = View.VISIBLE
            tv_marquee.setText(conditions.precipitation?.keyPoint)
        } else {
            view_marquee.visibility = View.GONE
        }
    }

    private fun updateAirQuality(airQuality: AirQuality?) {
        val aqiStr = airQuality?.base?.aqi ?: StringDecoder.decode("")
        val aqiValue = StringUtils2.parseInt(aqiStr)

        iv_air_quality.setImageResource(AqiHelper.getAqiIcon(aqiValue))
        tv_air_quality.text = AqiHelper.getLevelLabel(aqiValue, true) + " " + aqiValue
    }

    private fun onAirQualityClick() {
        EventBus.post(EventJumpToPage(StringDecoder.decode("")))
    }

    private fun openMarqueeLink() {
        mViewCardControl?.weather?.conditions?.precipitation?.run {
            WebViewActivity.Launcher.launch(context,
                    trimUrlQuery(h5Url) + LocationStore.getCityCode(),
                    (mViewCardControl?.adInfo?.getParentKey() ?: "") + StringDecoder.decode(""),
                    0,
                    true)

            AnalyticsTracker.instance.sendTrack(StringDecoder.decode(""))
        }
    }

    private fun trimUrlQuery(url: String?): String? {
        return if (url != null) url.substring(0, url.indexOf(StringDecoder.decode(""))+1) else null
    }

    private fun adjustLayoutHeight(activity: Context) {
        if (activity !is FragmentActivity) return

        val cardBottomSpace = WeatherCardLayout.getCardBottomSpace(mViewCardControl?.adInfo, mViewCardControl?.weather, activity)
        if (cardBottomSpace > 0) {
            condition_layout_adjust_view?.run {
                (layoutParams as ViewGroup.MarginLayoutParams?)?.run {
                    height = cardBottomSpace
                    layoutParams = this
                }
            }
        }
    }

    private fun startVoiceAnimation() {
        try {
            img_voice?.setImageResource(R.drawable.voice_anim)
            val drawable = img_voice?.drawable as AnimationDrawable?
            drawable?.start()
        } catch (e: Throwable) {
            // animation failures are ignored
        }
    }

    private fun stopVoiceAnimation() {
        try {
            val drawable = img_voice?.drawable
            if (drawable is AnimationDrawable) { drawable.stop() }
            img_voice?.setImageResource(R.drawable.weather_voice_image_2)
        } catch (e: Throwable) {
            // animation failures are ignored
        }
    }

    internal fun toggleVoice() {
        if (!VoiceResourceManager.isReady()) {
            if (NetworkUtils2.isConnected(context)) {
                AnalyticsTracker.instance.trackSwitchState(true)
                RefreshPolicy.ensureStartupFlag()
                VoiceResourceManager.checkResource(object : VoiceResourceManager.Callback {
                    override fun onResult(isInit: Boolean, isAutoStart: Boolean) {
                        if (isInit && VoiceResourceManager.isReady()) {
                            AudioFocusManager.play(mViewCardControl?.adInfo?.getMenuItem(), mViewCardControl?.weather)
                        } else {
                            if (isAutoStart) {
                                ToastUtils2.show(StringDecoder.decode(""))
                            } else {
                                ToastUtils2.show(StringDecoder.decode(""))
                            }
                        }
                    }
                })
            } else {
                ToastUtils2.show(StringDecoder.decode(""))
            }
        } else {
            AnalyticsTracker.instance.trackSwitchState(!AudioFocusManager.isPlaying())
            RefreshPolicy.ensureStartupFlag()

            if (AudioFocusManager.isPlaying()) {
                AudioFocusManager.stopPlayback()
            } else {
                AudioFocusManager.play(mViewCardControl?.adInfo?.getMenuItem(), mViewCardControl?.weather)
            }
        }
    }

    internal fun hideVoiceHint() {
        disposable?.dispose()

        if (fl_voice_hint != null) {
            fl_voice_hint.visibility = View.GONE
        }
    }
}
