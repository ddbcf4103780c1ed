/*
 * Provides the air quality explanation screen, giving the base activity its layout, its status
 * view and its back listener through overrides. Callers open it with the static start helper,
 * which does nothing when the context is null. The back area closes the screen by passing this
 * class to ActivityStack.finishFirstOf instead of calling finish on itself.
 */
package com.taltavan.tomatoweather.home.module.aqi

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.dordenia.common.debug.AppConfig
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import kotlin.jvm.JvmStatic

/**
 * 空气质量说明页
 */
class AqiExplainActivity: KiiBaseActivity() {
	override fun hasStatusView(): Boolean {
		return true
	}
	
	override fun getStatusView(): View? {
		return findViewById(com.taltavan.tomatoweather.R.id.aqi_explain_status_view)
	}
	
	override fun getLayoutId(): Int {
		return R.layout.activity_aqi_explain
	}
	
	override fun initListener() {
		// The ?. skips wiring when the layout has no back area.
		findViewById<RelativeLayout>(com.taltavan.tomatoweather.R.id.aqi_explain_rl_back)?.setOnClickListener(BackClickListener())
	}
	
	// 返回按钮：关闭当前说明页
	private class BackClickListener: ThrottledClickListener() {
		override fun onThrottledClick(v: View?) {
			try {
				ActivityStack.finishFirstOf(AqiExplainActivity::class.java)
			} catch (e: Throwable) {
				if(AppConfig.isDebug()) {
					e.printStackTrace()
				}
			}
		}
	}
	
	companion object {
		@JvmStatic
		fun start(context: Context?) {
			context?.startActivity(Intent(context, AqiExplainActivity::class.java))
		}
	}
}
