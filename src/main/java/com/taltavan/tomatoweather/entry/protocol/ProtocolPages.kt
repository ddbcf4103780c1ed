package com.taltavan.tomatoweather.entry.protocol

import com.dordenia.common.app.AppConfig
import com.dordenia.common.utils.DrawableUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.web.WebViewActivity

object ProtocolPages {

    private val secretSafeUrl = StringDecoder.decode("")
    private val zlUrl = StringDecoder.decode("")
    private val jsUrl = StringDecoder.decode("")
    private val serviceUrl = StringDecoder.decode("")
    private val privacyUrl = StringDecoder.decode("")

    fun openPrivacyAgreement() {
        WebViewActivity.launcher.launch(AppConfig.getContext(), privacyUrl, DrawableUtils.getString(R.string.web_title_protocol_privacy_agreement))
    }

    fun openJsProtocol() {
        WebViewActivity.launcher.launch(AppConfig.getContext(), jsUrl, DrawableUtils.getString(R.string.about_secret_protocol_js));
    }

    fun openServiceAgreement() {
        WebViewActivity.launcher.launch(AppConfig.getContext(), serviceUrl, DrawableUtils.getString(R.string.web_title_protocol_service_agreement));
    }

    fun openSafeProtocol() {
        WebViewActivity.launcher.launch(AppConfig.getContext(), secretSafeUrl, DrawableUtils.getString(R.string.about_secret_protocol_safe));
    }

    fun openZlProtocol() {
        WebViewActivity.launcher.launch(AppConfig.getContext(), zlUrl, DrawableUtils.getString(R.string.about_secret_protocol_zl));
    }
}
