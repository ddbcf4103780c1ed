package com.taltavan.tomatoweather.operator.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.dordenia.common.app.AppConfig
import com.dordenia.common.utils.IntentUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.feedback.FeedbackManager
import com.taltavan.tomatoweather.module.web.WebViewActivity
import java.io.Serializable

class OperatorAdver : Serializable {
    @SerializedName("category")
    var category: String? = null
    // 广告id
    @SerializedName("id")
    var id: String? = null
    // 广告名称
    @SerializedName("name")
    var name: String? = null
    // 广告类型
    @SerializedName("type")
    var type: String? = null
    // 描述
    @SerializedName("desc")
    var desc: String? = null
    // 广告的url地址
    @SerializedName("url")
    var url: String? = null
    // 广告对应的icon地址
    @SerializedName("icon_url")
    var iconUrl: String? = null
    // 广告深度连接
    @SerializedName("deep_link")
    var deepLink: String? = null
    // 广告点击时完成动作的code
    @SerializedName("code")
    var code: String? = null

    // 执行点击动作
    fun executeClickAction(context: Context?, fixedTitle: String? = null) {
        if (context == null) {
            return
        }
        try {
            // deepLink
            deepLink?.let {
                if (it.isNotEmpty() && IntentUtils.canHandleUrl(it)) {
                    IntentUtils.openUrl(context, it)
                    return
                }
            }

            if (type == StringDecoder.decode("")) {
                FeedbackManager.initialize(context)
            } else if (type == StringDecoder.decode("")) {
                WebViewActivity.launch(context, url, if (fixedTitle.isNullOrEmpty()) name else fixedTitle)
            } else if (type == StringDecoder.decode("")) {
                val intent = Intent()
                intent.action = StringDecoder.decode("")
                intent.data = Uri.parse(url)
                IntentUtils.startIntent(context, intent)
            } else if (type == StringDecoder.decode("")) {
                IntentUtils.openUrl(context, url)
            }
        } catch (t: Throwable) {
            if (AppConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }
}
