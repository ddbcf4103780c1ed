package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import com.meishu.sdk.R
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.module.aqi.AirQualityFragment
import com.taltavan.tomatoweather.home.module.forty.FortyFragment
import com.taltavan.tomatoweather.module.calendar.CalendarFragment
import com.taltavan.tomatoweather.module.solarterms.fragment.SolarTermsFragment

/**
 * 这个类主要做一个承载作用,装载和实例化相应的fragment
 *
 *
 */
class SingleFragmentActivity : KiiBaseActivity() {

    companion object SingleFragmentLauncher {

        @JvmField
        val fortyTag = StringDecoder.decode("")

        @JvmField
        val airQualityTag = StringDecoder.decode("")

        @JvmField
        val calendarTag = StringDecoder.decode("")

        @JvmField
        val solarTermsTag = StringDecoder.decode("")

        private val extraPage = StringDecoder.decode("")

        fun start(context: Context, pageName: String) {
            val intent = Intent(context, SingleFragmentActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), pageName)
            context.startActivity(intent)
        }
    }

    private var pageName: String? = null

    override fun getLayoutId(): Int {
        return com.taltavan.qingnuanweather.R.layout.activity_single_fragment
    }

    private fun showFragment() {
        if (pageName.isNullOrBlank())
            return
        if (supportFragmentManager.findFragmentByTag(pageName) != null)
            return
        val fragment: HomeBaseFragment = when (pageName) {
            airQualityTag -> AirQualityFragment()
            solarTermsTag -> SolarTermsFragment()
            calendarTag -> CalendarFragment.newInstance()
            fortyTag -> FortyFragment()
            else -> return
        }
        supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment, pageName)
            .commitAllowingStateLoss()
    }

    override fun initViews() {
        pageName = intent.getStringExtra(extraPage)
        showFragment()
    }

}
