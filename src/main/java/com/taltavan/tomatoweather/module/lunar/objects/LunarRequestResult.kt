package com.taltavan.tomatoweather.module.lunar.objects

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.ActionUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.files.CacheFileHelper
import com.taltavan.tomatoweather.module.web.WebViewActivity
import java.io.Serializable

class LunarRequestResult : Serializable {
    class LunarInfo : Serializable {

        @SerializedName("day")
        var time: Long = 0L

        val millisecond: Long
            get() = time * 1000L

        @SerializedName("lunar")
        var lunar: String? = null

        @SerializedName("jieqi")
        var solarTerm: String? = null

        @SerializedName("yi")
        var yi: List<String>? = null

        @SerializedName("ji")
        var ji: List<String>? = null

        @SerializedName("jieri")
        var festivals: List<String>? = null

        @SerializedName("action")
        var action: Action? = null
    }

    class Action : Serializable {

        @SerializedName("code")
        var code: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("url")
        var url: String? = null

        @SerializedName("package")
        var packageName: String? = null

        @SerializedName("type")
        var type: String? = null

        @SerializedName("deep_link")
        var deepLink: String? = null

        fun executeClickAction(context: Context?) {
            if (context == null) {
                return
            }
            try {
                if (!deepLink.isNullOrEmpty() && ActionUtils.canOpenDeepLink(deepLink)) {
                    ActionUtils.openDeepLink(context, deepLink)
                    return
                }

                if (type == StringDecoder.decode("")) {
                    WebViewActivity.launch(context, url, title)
                } else if (type == StringDecoder.decode("")) {
                    val packageName = this.packageName
                    if (!packageName.isNullOrEmpty()
                        && ActionUtils.isAppInstalled(context, packageName)
                    ) {
                        ActionUtils.launchApp(context, packageName)
                    } else if (CacheFileHelper.isCacheKey(packageName) && context is FragmentActivity) {
                        val localPath = CacheFileHelper.getCacheFile(url)
                        if (CacheFileHelper.isCacheFresh(localPath)) {
                            ActionUtils.installApk(context, localPath)
                        }
                    } else {
                        val intent = Intent()
                        intent.action = StringDecoder.decode("")
                        intent.data = Uri.parse(url)
                        ActionUtils.startActivitySafely(context, intent)
                    }
                } else if (type == StringDecoder.decode("")) {
                    ActionUtils.openDeepLink(context, url)
                }
            } catch (ex: Throwable) {
                if (DebugSettings.AppConfig.isDebug()) {
                    ex.printStackTrace()
                }
            }
        }

    }


    @SerializedName("info")
    var lunarInfoList: List<LunarInfo>? = null
}
