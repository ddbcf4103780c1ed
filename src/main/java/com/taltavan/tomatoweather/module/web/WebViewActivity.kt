/*
 * Shows either a remote page or a bundled raw HTML resource in a WebView, with a title bar, a
 * progress bar and three exclusive panels: loading, page, and error. The companion's launch packs
 * the url, title, resource id and back flag into extras, and handleArguments reads them back.
 * initViews wires the buttons, configures the WebView and starts the first load; loadContent
 * repeats that load on refresh or retry. The WebView callbacks drive progress, title and panel
 * switching, and the urlLoaded flag lets a reload drop earlier back history.
 */
package com.taltavan.tomatoweather.module.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dordenia.common.AppConfig
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.log.AppLogger
import com.dordenia.common.resource.getString
import com.dordenia.common.resource.readRawHtml
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.storage.cacheDirectory
import com.dordenia.common.utils.AppIdentity
import com.dordenia.common.utils.IntentUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.web.widget.WebProgressBar
import java.net.URL

class WebViewActivity : KiiBaseActivity() {

    companion object Launcher {

        /**
         * Returns the companion object itself, so callers can reach launch through a property as
         * well as directly.
         */
        val launcher: Launcher get() = this

        /**
         * launch writes the extras under these keys and handleArguments reads them back. Both
         * sides use the same constants, which are decoded once when the companion initializes.
         */
        @JvmField
        val extraTitle = StringDecoder.decode("")
        @JvmField
        val extraUrl = StringDecoder.decode("")
        @JvmField
        val extraContentResId = StringDecoder.decode("")
        @JvmField
        val extraCloseOnBack = StringDecoder.decode("")

        /**
         * 打开指定url
         */
        fun launch(context: Context,
                url: String?,
                title: String? = null,
                contentResId: Int = 0,
                closeOnBack: Boolean = false) {
            // A non-empty url takes precedence in the activity. Passing a null url with a non-zero
            // contentResId shows the raw HTML resource instead; passing neither leaves the WebView
            // unloaded.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(extraTitle, title)
            intent.putExtra(extraUrl, url)
            intent.putExtra(extraContentResId, contentResId)
            intent.putExtra(extraCloseOnBack, closeOnBack)
            IntentUtils.startActivitySafely(context, intent)
        }
    }

    /**
     * These fields are filled only by handleArguments. title stays null when the caller passes
     * none, which lets onReceivedTitle show the page's own title.
     */
    private var title: String? = null
    private var url: String? = null
    private var contentResId: Int = 0
    private var closeOnBack: Boolean = false

    /**
     * 标记是否有加载过url；用于清除WebView历史记录
     */
    private var urlLoaded: Boolean = false


    override fun getLayoutId(): Int {
        return com.taltavan.qingnuanweather.R.layout.activity_webview_layout
    }

    override fun getStatusBarView(): View? {
        return findViewById(R.id.webview_status_bar)
    }

    /**
     * With a null bundle every field falls back through the elvis operators to null, null, 0 and
     * false.
     */
    override fun handleArguments(bundle: Bundle?) {
        title = bundle?.getString(extraTitle, null)
        url = bundle?.getString(extraUrl, null)
        contentResId = bundle?.getInt(extraContentResId, 0) ?: 0
        closeOnBack = bundle?.getBoolean(extraCloseOnBack) ?: false
    }

    override fun initViews() {
        // Back goes through handleBack, which may step back in history. Refresh and retry both
        // call loadContent. Close leaves the screen at once, whatever history the WebView has.
        findViewById<ImageView>(R.id.webview_title_back)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(clickedView: View?) {
                handleBack()
            }
        })
        findViewById<ImageView>(R.id.webview_title_refresh)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(clickedView: View?) {
                loadContent()
            }
        })
        findViewById<TextView>(R.id.empty_data_retry_button)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(clickedView: View?) {
                loadContent()
            }
        })
        findViewById<ImageView>(R.id.webview_close_view)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(clickedView: View?) {
                finishActivity()
            }
        })

        // The WebView is configured before any load, so its clients and settings are in place for
        // the first page's callbacks.
        setTitleText(title)
        setupWebView()
        // Without a network, the error panel is shown with type 1 and nothing is loaded; the retry
        // button later reloads through loadContent.
        if (!url.isNullOrEmpty()) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showErrorState(1)
                return;
            }
            showLoadingState()
            // Cookies are written before loadUrl, so the very first request can carry them.
            syncCookies(url)
            findViewById<WebView>(R.id.webview_webview)?.apply {
                val urlCopy = this@WebViewActivity.url
                loadUrl(urlCopy)
                SensorsDataAutoTrackHelper.loadUrl2(this, urlCopy)
            }
        } else if (contentResId != 0) {
            // If readRawHtml returns null, nothing is loaded and the panels keep the visibility
            // the layout gave them.
            val content = readRawHtml(this, contentResId)
            if (content != null) {
                showLoadingState()
                // In this branch url is null or empty. A null url makes extractOrigin return null;
                // an empty one makes URL throw, which is caught. Either way setCookies returns
                // early, so no cookies are set.
                syncCookies(url)
                findViewById<WebView>(R.id.webview_webview)?.apply {
                    val mimeType = StringDecoder.decode("")
                    val encoding = StringDecoder.decode("")
                    loadData(content, mimeType, encoding)
                    SensorsDataAutoTrackHelper.loadData2(this, content, mimeType, encoding)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait after the base class has created the activity.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The hardware back key follows the same rules as the title-bar back button.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        destroyWebView()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = findViewById<WebView>(R.id.webview_webview) ?: return
        webView.settings?.apply {
            // Every setter shares one try block, so an exception from any setter skips all the
            // setters after it.
            try {
                javaScriptEnabled = true
                setDisplayZoomControls(false)
                setLoadWithOverviewMode(true)
                // LOAD_NO_CACHE makes every load ignore the cache and go to the network.
                cacheMode = WebSettings.LOAD_NO_CACHE
                // The app-cache setters are called only below API 33, since that platform API no
                // longer exists from 33 onward.
                if (Build.VERSION.SDK_INT < 33) setAppCacheEnabled(true)
                domStorageEnabled = true
                databaseEnabled = true
                useWideViewPort = true
                if (Build.VERSION.SDK_INT < 33) setAppCachePath(this@WebViewActivity.cacheDirectory()?.absolutePath)
                allowFileAccess = true
                // The condition is strictly greater than 21, so API 21 keeps the default
                // mixed-content mode.
                if (Build.VERSION.SDK_INT > 21) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }

            } catch (throwable: Throwable) {
                if (AppConfig.isDebug()) {
                    throwable.printStackTrace()
                }
            }
        }
        // Only the url and mime type reach handleDownload; the user agent, content disposition and
        // length are ignored.
        webView.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                    handleDownload(url, mimetype)
                }
            })
        webView.isHorizontalScrollBarEnabled = false

        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Chrome reports progress as an integer from 0 to 100. Once it reaches 10,
                // updateProgress reveals the page.
                updateProgress(newProgress.toFloat())
            }

            override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                super.onReceivedTitle(view, receivedTitle)
                // A caller-supplied title always wins. With no title passed, a page titled "Help"
                // would set the bar to "Help"; with "News" passed, the bar stays "News".
                if (title.isNullOrEmpty()&& !receivedTitle.isNullOrEmpty()) {
                    setTitleText(receivedTitle)
                }
            }
        }

        webView.webViewClient = webViewClient
    }

    /**
     * 加载内容
     */
    private fun loadContent() {
        // The title is reapplied only when non-empty, so a title taken from the page survives a
        // refresh.
        if (!title.isNullOrEmpty()) {
            setTitleText(title)
        }
        if (!url.isNullOrEmpty()) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showErrorState(1)
                return;
            }
            showLoadingState()
            // urlLoaded is set only here, not by the first load in initViews. Only refresh or
            // retry therefore trigger the history clearing in doUpdateVisitedHistory.
            urlLoaded = true
            syncCookies(url)
            findViewById<WebView>(R.id.webview_webview)?.apply {
                val urlCopy = this@WebViewActivity.url
                loadUrl(urlCopy)
                SensorsDataAutoTrackHelper.loadUrl2(this, urlCopy)
            }
        } else if (contentResId != 0) {
            val content = readRawHtml(this, contentResId)
            if (content != null) {
                showLoadingState()
                syncCookies(url)
                findViewById<WebView>(R.id.webview_webview)?.apply {
                    val mimeType = StringDecoder.decode("")
                    val encoding = StringDecoder.decode("")
                    loadData(content, mimeType, encoding)
                    SensorsDataAutoTrackHelper.loadData2(this, content, mimeType, encoding)
                }
            }
        }
    }

    private fun setTitleText(title: String?) {
        findViewById<TextView>(R.id.webview_title_view)?.apply {
            text = title
        }
    }

    /**
     * The bar always gets the value, but the page is revealed only at 10 or more. The 2 sent by
     * onPageStarted keeps the loading panel; a chrome report of 10 shows the page before it
     * finishes.
     */
    private fun updateProgress(progress: Float) {
        findViewById<WebProgressBar>(R.id.webview_progress_bar)?.apply {
            this.setProgress(progress)
        }
        if (progress >= 10) {
            showWebContent()
        }
    }

    /**
     * Each of the three state methods sets all three views, so exactly one of the loading, page
     * and error views is visible afterwards.
     */
    private fun showLoadingState() {
        findViewById<View>(R.id.webview_data_loading)?.visibility = View.VISIBLE
        findViewById<View>(R.id.webview_webview)?.visibility = View.GONE
        findViewById<View>(R.id.webview_data_empty)?.visibility = View.GONE
    }

    private fun showErrorState(type: Int) {
        findViewById<View>(R.id.webview_data_loading)?.visibility = View.GONE
        findViewById<View>(R.id.webview_webview)?.visibility = View.GONE
        findViewById<View>(R.id.webview_data_empty)?.visibility = View.VISIBLE
        setErrorContent(type)
    }

    private fun showWebContent() {
        findViewById<View>(R.id.webview_data_loading)?.visibility = View.GONE
        findViewById<View>(R.id.webview_webview)?.visibility = View.VISIBLE
        findViewById<View>(R.id.webview_data_empty)?.visibility = View.GONE
    }

    /**
     * The bar is shown when a page starts, then hidden when it finishes or fails.
     */
    private fun setProgressVisible(visible: Boolean) {
        findViewById<WebProgressBar>(R.id.webview_progress_bar)?.apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private val webViewClient = object : WebViewClient() {

            // The history is cleared once and the flag reset, so later link navigations build a
            // normal back stack. After a reload, back with no further navigation finishes the
            // activity.
            override fun doUpdateVisitedHistory(view: android.webkit.WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // 重新加载url后清除历史记录
                if (this@WebViewActivity.urlLoaded && findViewById<WebView>(R.id.webview_webview) != null) {
                    findViewById<WebView>(R.id.webview_webview)?.clearHistory()
                    this@WebViewActivity.urlLoaded = false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A starting value of 2 shows a small fill while keeping the loading panel.
                updateProgress(2f)
                setProgressVisible(true)
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Skips all view updates when the activity is already finishing.
                if (isFinishing) {
                    return
                }
                updateProgress(100f)
                showWebContent()
                setProgressVisible(false)
                // The close button appears only when there is history to go back through, offering
                // a one-tap exit.
                findViewById<LinearLayout>(R.id.webview_close_container)?.apply {
                    val webView = this@WebViewActivity.findViewById<WebView>(R.id.webview_webview)
                    this.visibility = if (webView != null && webView.canGoBack()) View.VISIBLE else View.GONE
                }
            }

            override fun onReceivedError(view: android.webkit.WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Here url is the activity's field, because this callback has no url parameter.
                // Only failures of the launched url show the error panel. Failures of later pages
                // are not compared, and raw HTML content has a null url, so neither shows it.
                if (failingUrl == url) {
                    showErrorState(0)
                    setProgressVisible(false)
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Every SSL error is cancelled, so a page with a certificate problem does not
                // load.
                handler?.apply {
                    this.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Offline, returning true stops the WebView from navigating and shows the
                // no-network panel.
                if (!NetworkUtils2.isNetworkAvailable(this@WebViewActivity)) {
                    showErrorState(1)
                    return true;
                }

                // Intent-style urls are handed to the system through an intent started from the
                // app context, and true keeps the WebView from loading them. Any other url returns
                // false, so the WebView loads it itself.
                if (IntentUtils.isIntentUrl(url)) {
                    AppLogger.i(StringDecoder.decode(""), url)
                    val intent = Intent(StringDecoder.decode(""), Uri.parse(url))
                    IntentUtils.startActivitySafely(AppConfig.context, intent)
                    return true
                }
                return false
            }

        }

    /**
     * 同步cookies
     */
    private fun syncCookies(url: String?) {
        // setCookies receives only the origin, so the cookies are stored for the scheme and host,
        // not the full path.
        val cookieManager = CookieManager.getInstance()
        setCookies(cookieManager, extractOrigin(url))
        checkCookieUrl(cookieManager, url)
    }

    private fun checkCookieUrl(cookieManager: CookieManager?, url: String?) {
        if (cookieManager == null || url.isNullOrEmpty()) {
            return
        }
    }

    private fun setCookies(cookieManager: CookieManager?, origin: String?) {
        if (cookieManager == null || origin.isNullOrEmpty()) {
            return
        }
        // The cookies are set only when the stored preference flag is true. Each identity value
        // becomes its own cookie string, a decoded prefix followed by the value.
        if (PreferenceHelper.getBoolean(StringDecoder.decode(""))) {
            cookieManager.setCookie(origin, StringDecoder.decode("") + AppIdentity.packageName(this))
            cookieManager.setCookie(origin, StringDecoder.decode("") + AppIdentity.versionName(this))
            cookieManager.setCookie(origin, StringDecoder.decode("") + AppIdentity.channel(this))
            cookieManager.setCookie(origin, StringDecoder.decode("") + AppIdentity.userId(this))
        }
    }

    private fun handleBack() {
        // With closeOnBack set, back always leaves, even when the WebView has history.
        if (closeOnBack) {
            finishActivity()
        } else {
            val webView = findViewById<WebView>(R.id.webview_webview)
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                finishActivity()
            }
        }
    }

    /**
     * 处理web页面下载链接
     */
    private fun handleDownload(downloadUrl: String?, mimeType: String?) {
        // When tryDownloadApk returns true, a start toast is shown. Otherwise a non-null url is
        // opened through an intent built with a decoded action, and a null url is ignored.
        if (AppIdentity.tryDownloadApk(this, downloadUrl, mimeType)) {
                ToastUtils2.showShort(com.taltavan.qingnuanweather.R.string.app_string_start_download.getString())
        } else if (downloadUrl != null) {
            try {
                val intent = Intent(StringDecoder.decode(""))
                intent.data = Uri.parse(downloadUrl)
                IntentUtils.startActivitySafely(this, intent)
            } catch (throwable: Throwable) {
                if (AppConfig.isDebug()) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    private fun finishActivity() {
        // Closes through ActivityStack by class rather than calling finish on this instance
        // directly.
        ActivityStack.finishFirstOf(WebViewActivity::class.java)
    }

    private fun extractOrigin(url: String?): String? {
        var origin: String? = null
        url?.apply {
            try {
                val urlParser = URL(url)
                origin = urlParser.protocol + StringDecoder.decode("") + urlParser.host
            } catch (throwable: Throwable) {
                if (AppConfig.isDebug()) {
                    throwable.printStackTrace()
                }
            }
        }
        return origin
    }

    private fun destroyWebView() {
        findViewById<WebView>(R.id.webview_webview)?.apply {
            try {
                // Loading stops and JavaScript is disabled first. destroy comes last because the
                // WebView cannot be used after it.
                stopLoading();
                settings?.setJavaScriptEnabled(false)
                clearHistory()
                this.clearView()
                this.removeAllViews()
                destroy()
            } catch (throwable: Throwable) {
                if (AppConfig.isDebug()) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * 设置错误页面内容
     *
     * @param type 错误类型 {@code 0} 请求失败（默认）； {@code 1} 无网络
     */
    private fun setErrorContent(type: Int) {
        // Type 1 means no network and any other value means the request failed. Both use the same
        // image and differ only in the message text.
        if (type == 1) {
            findViewById<ImageView>(R.id.empty_data_image_view)
                    ?.setImageResource(com.taltavan.qingnuanweather.R.mipmap.app_image_nonetwork)
            findViewById<TextView>(R.id.empty_data_text_view)
                    ?.text = com.taltavan.qingnuanweather.R.string.app_string_network_retry.getString()
        } else {
            findViewById<ImageView>(R.id.empty_data_image_view)?.setImageResource(com.taltavan.qingnuanweather.R.mipmap.app_image_nonetwork)
            findViewById<TextView>(R.id.empty_data_text_view)?.text = com.taltavan.qingnuanweather.R.string.app_string_network_failed.getString()
        }
    }
}
