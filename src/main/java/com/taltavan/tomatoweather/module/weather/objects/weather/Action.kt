package com.taltavan.tomatoweather.module.weather.objects.weather

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.IntentUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.web.WebViewActivity
import java.io.Serializable

class Action : Serializable {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("package")
    var packageName: String? = null

    @SerializedName("deep_link")
    var deepLink: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("type")
    var type: String? = null

    fun execute(
        context: Context?,
    ) {
        if (context == null) return
        try {
            if (
                !deepLink.isNullOrEmpty() && IntentUtils.isDeepLinkResolvable(deepLink!!)
            ) {
                IntentUtils.openUrl(context, deepLink)
                return
            }
            if (type == StringDecoder.decode("")) {
                WebViewActivity.launcher.launch(context, url, title)
            } else if (type == StringDecoder.decode("")) {
                if (!packageName.isNullOrEmpty() && IntentUtils.isPackageInstalled(
                        context,
                        packageName!!
                    )
                ) {
                    IntentUtils.launchApp(context, packageName!!)
                } else {
                    val intent = Intent()
                    intent.action = StringDecoder.decode("")
                    intent.data = Uri.parse(url)
                    IntentUtils.startIntentSafely(context, intent)
                }
            } else if (type == StringDecoder.decode("")) {
                IntentUtils.openUrl(context, url)
            }
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug) {
                throwable.printStackTrace()
            }
        }
    }
}
