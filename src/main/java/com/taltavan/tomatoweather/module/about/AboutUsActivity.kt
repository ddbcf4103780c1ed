package com.taltavan.tomatoweather.module.about

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DebugHelper
import com.dordenia.common.utils.ToastUtils2
import com.obraren.sceneadsdk.adcore.core.AdConfigManager
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.entry.protocol.ProtocolPages

class AboutUsActivity : KiiBaseActivity() {


    override fun getLayoutId(): Int {
        return com.taltavan.qingnuanweather.R.layout.activity_about_us
    }

    override fun getStatusView(): View? {
        return findViewById(R.id.statusView)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<ImageView>(R.id.rlBack)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvTitle)?.setOnClickListener(TitleClickListener)
        findViewById<View>(R.id.aboutus_logo_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (DebugHelper.isDebugEnabled()) {
                    findViewById<LinearLayout>(R.id.ll_open_debug).visibility = View.VISIBLE
                }
            }
        })
        // The entered password toggles the debug setting and reports its new state.
        findViewById<Button>(R.id.btn_open_debug).setOnClickAction {
            val editText = findViewById<EditText>(R.id.et_debug_passwd)
            if (editText.text.toString() == StringDecoder.decode("")) {
                val adsDisabled = !DebugSettings.AppConfig.getAdsDisabled()
                DebugSettings.AppConfig.setAdsDisabled(adsDisabled)
                val message = StringDecoder.decode("") + if (adsDisabled) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
                ToastUtils2.showShort(message)
            } else {
                ToastUtils2.showShort(StringDecoder.decode(""))
            }
        }
        findViewById<RelativeLayout>(R.id.jsSecret)?.setOnClickListener(JsProtocolClickListener())
        findViewById<RelativeLayout>(R.id.zlSecret)?.setOnClickListener(ZlProtocolClickListener())
        findViewById<RelativeLayout>(R.id.secretSafe)?.setOnClickListener(SafeProtocolClickListener())
        findViewById<RelativeLayout>(R.id.rlUserProtocal)?.setOnClickListener(ServiceAgreementClickListener())
        findViewById<RelativeLayout>(R.id.rlSecretProtocal)?.setOnClickListener(PrivacyAgreementClickListener())
        findViewById<RelativeLayout>(R.id.rl_config_page)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                AdConfigManager.openConfigPage(this@AboutUsActivity)
            }
        })
    }

    private object TitleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            DebugHelper.onTitleTap()
        }
    }

    class ServiceAgreementClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ProtocolPages.openServiceAgreement()
        }
    }

    class PrivacyAgreementClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ProtocolPages.openPrivacyAgreement()
        }
    }

    class SafeProtocolClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ProtocolPages.openSafeProtocol()
        }
    }

    class JsProtocolClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ProtocolPages.openJsProtocol()
        }
    }

    class ZlProtocolClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            ProtocolPages.openZlProtocol()
        }
    }
}
