/*
 * Dialog fragment that shows one live index. The title is its name and status, the body is its
 * description, and a line joins the city subtitle, whole-day conditions and temperature. Callers
 * must call setData before showing the dialog, because initView reads the three fields stored
 * there. The confirm button closes it.
 */
package com.taltavan.tomatoweather.home.module.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex

class LiveIndexDialog : BaseDialogFragment() {

    private var liveIndex: LiveIndex? = null
    private var city: MenuCity? = null
    private var weather: DailyWeather? = null

    /**
     * This only stores references. Any of the three may be null, and each view step below either
     * skips the value or shows it degraded.
     */
    fun setData(liveIndex: LiveIndex?, city: MenuCity?, weather: DailyWeather?) {
        this.liveIndex = liveIndex
        this.city = city
        this.weather = weather
    }

    override fun getDialogWidth(): Int {
        // Leaves 90dp of total horizontal margin. For example, a 1080px screen at density 3 gives
        // 1080 - 270 = 810px.
        return (DimenUtils.getScreenWidth() - DimenUtils.dpFloat(90f)).toInt()
    }

    override fun getLayoutId(): Int {
        return R.layout.life_index_dialog_view
    }

    override fun initView(view: View, bundle: Bundle?) {
        val titleView: TextView? = view.findViewById(R.id.life_index_dialog_title_view)
        val contentView: TextView? = view.findViewById(R.id.life_index_dialog_content_view)
        val cityIconView: View? = view.findViewById(R.id.life_index_dialog_location_view)
        val cityCondView: TextView? = view.findViewById(R.id.life_index_dialog_city_cond_view)
        val okView: View? = view.findViewById(R.id.life_index_dialog_confirm_view)

        liveIndex?.let { index ->
            val title = index.name + "：" + index.status
            titleView?.text = title
            contentView?.text = index.desc
        }

        // The location icon is visible only for an enabled city. A null city hides it.
        if (city?.isEnabled == true) {
            cityIconView?.visibility = View.VISIBLE
        } else {
            cityIconView?.visibility = View.GONE
        }

        // String concatenation writes a null subtitle, condition or temperature as the text null
        // instead of leaving it out.
        val citySubtitle = city?.subtitle + " "
        val cond = weather?.wholeConditions + " "
        val temp = weather?.getWholeTemperature(StringDecoder.decode("07K2"))
        val cityCond = citySubtitle + cond + temp
        cityCondView?.text = cityCond

        okView?.setOnClickListener {
            // Dismissing while allowing state loss lets the tap work even after the activity has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }
}
