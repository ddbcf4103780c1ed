/*
 * Fills the dialog's icon, title, time, text and close views from the PreAlert held in the field.
 * initView reads that field only once, when the view is built, so a later setPreAlert call does
 * not change what is already on screen. A missing alert leaves the time empty and the content
 * null.
 */
package com.taltavan.tomatoweather.home.module.main.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordenia.common.app.BaseDialogFragment
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.weather.background.WeatherAlertHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert

/**
 * Shows one weather alert: its icon, title, publish time and text; call setPreAlert before it is
 * shown.
 */
class WeatherAlertDialog : BaseDialogFragment() {

    private var preAlert: PreAlert? = null
    private var onCloseListener: (() -> Unit)? = null

    fun setPreAlert(preAlert: PreAlert?) {
        this.preAlert = preAlert
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        this.onCloseListener = listener
    }

    override fun getLayoutId(): Int = R.layout.weather_alert_dialog_view

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val alert = preAlert
        view.findViewById<ImageView>(R.id.weather_alert_dialog_icon_view)
            ?.setImageResource(WeatherAlertHelper.getIconRes(alert?.level))
        view.findViewById<TextView>(R.id.weather_alert_dialog_title_view)?.text =
            WeatherAlertHelper.getAlertTitle(alert)
        view.findViewById<TextView>(R.id.weather_alert_dialog_time_view)?.text =
            if (alert != null && alert.publishTime > 0) DateUtils.formatDate(alert.publishTime, "MM-dd HH:mm") else ""
        view.findViewById<TextView>(R.id.weather_alert_dialog_content_view)?.text = alert?.content
        view.findViewById<View>(R.id.weather_alert_dialog_close_view)?.setOnClickListener {
            // The close listener runs before the dialog is dismissed. The dismiss also goes ahead
            // when the fragment's state has already been saved.
            onCloseListener?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
