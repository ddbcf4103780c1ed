/*
 * Wires the settings screen's rows. Back closes the screen, and the other three rows start the
 * weather notification, widget and about screens. Every click goes through onClick, which wraps
 * the action in a ThrottledClickListener.
 */
package com.taltavan.tomatoweather.home.module.menu

import android.content.Context
import android.content.Intent
import android.view.View
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.about.AboutUsActivity
import com.taltavan.tomatoweather.module.notify.SetWeatherNotifyActivity
import com.taltavan.tomatoweather.module.widget.setting.WidgetSettingActivity

/**
 * 设置: weather notification, widget and about pages.
 */
class SettingActivity : KiiBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initViews() {
        onClick(R.id.setting_back_view) { finish() }
        onClick(R.id.setting_notify_view) { SetWeatherNotifyActivity.start(this) }
        onClick(R.id.setting_widget_view) {
            ActivityUtils.startActivity(this, WidgetSettingActivity::class.java, null)
        }
        onClick(R.id.setting_about_view) {
            ActivityUtils.startActivity(this, AboutUsActivity::class.java, null)
        }
    }

    /**
     * A row missing from the layout is skipped rather than failing, because the lookup result is
     * used with a safe call.
     */
    private fun onClick(id: Int, action: () -> Unit) {
        findViewById<View>(id)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                action()
            }
        })
    }
}
