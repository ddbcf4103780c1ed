/*
 * Shows an app-update prompt as a dialog fragment whose behaviour depends on the downloading flag.
 * setUpdateInfo must be called before the view is created, because initView reads updateResponse
 * and downloading only once to choose the title and button texts. With the flag false, confirm
 * swaps the buttons for a progress bar and close button, and the caller then drives the bar
 * through updateProgress. markDownloading sets the flag and brings the buttons back. Confirm and
 * cancel taps are reported to UpdateListener.
 */
package com.taltavan.tomatoweather.module.update

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder

import java.text.DecimalFormat

/**
 * App升级窗口
 */
class AppUpdateDialog : BaseDialogFragment() {

    private var updateResponse: AppUpdateResponse? = null
    private var updateListener: UpdateListener? = null
    /**
     * When false, confirm shows progress and keeps the dialog open. When true, confirm dismisses
     * it. initView also uses this flag to pick its texts.
     */
    private var downloading: Boolean = false

    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    private var closeButton: View? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.app_update_dialog_view
    }

    override fun getDialogWidth(): Int {
        return DimenUtils.dp2px(280f).toInt()
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        val titleText = view.findViewById<TextView>(R.id.update_dialog_content_title_content)
        val messageText = view.findViewById<TextView>(R.id.update_dialog_content_message_content)
        confirmButton = view.findViewById(R.id.update_dialog_button_confirm)
        cancelButton = view.findViewById(R.id.update_dialog_button_cancel)
        closeButton = view.findViewById(R.id.update_dialog_button_close)
        progressBar = view.findViewById(R.id.update_dialog_progress_bar)
        progressText = view.findViewById(R.id.update_dialog_progress_value)

        //标题和正文
        if (downloading) {
            // With downloading set, the title carries only the version name, with no size.
            val title = getString(R.string.app_update_format_new_version_string, updateResponse?.versionName ?: "")
            titleText?.text = title
        } else {
            var title = getString(R.string.app_update_format_find_new_version, updateResponse?.versionName ?: "")
            // If updateResponse is null, the title gets an empty version name and no size.
            updateResponse?.let {
                val fileSize = it.fileSize
                try {
                    // The size is fileSize / 1024 / 1024. For example, 5242880 gives 5.0, which is
                    // formatted with the decoded pattern and has the decoded suffix appended. If
                    // this throws, the title keeps no size, and the stack trace is printed only in
                    // debug builds.
                    title += "     " + DecimalFormat(StringDecoder.decode("EhgW")).format(fileSize / 1024.0 / 1024.0).toString() + StringDecoder.decode("fHQ=")
                } catch (throwable: Throwable) {
                    if (DebugSettings.isDebug()) {
                        throwable.printStackTrace()
                    }
                }
            }
            titleText?.text = title
        }
        messageText?.text = updateResponse?.updateDesc

        //按钮
        cancelButton?.text = getString(R.string.app_update_install_later)
        if (downloading) {
            confirmButton?.text = getString(R.string.app_update_install_string)
        } else {
            confirmButton?.text = getString(R.string.app_update_confirm_string)
        }
        // Every dialog starts with the buttons showing, even when downloading is already true.
        showButtons()

        confirmButton?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                if (!downloading) {
                    showProgress()
                } else {
                    dismissAllowingStateLoss()
                }
                // This runs after the view change or dismiss above and receives the flag's value
                // at the moment of the tap.
                updateListener?.onConfirm(downloading)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                dismissAllowingStateLoss()
                // The dialog is dismissed before the listener hears of the cancel.
                updateListener?.onCancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        closeButton?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Close only dismisses. The listener is not notified.
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * 显示按钮，隐藏【进度条】【关闭】
     */
    private fun showButtons() {
        confirmButton?.visibility = View.VISIBLE
        cancelButton?.visibility = View.VISIBLE

        closeButton?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        progressText?.visibility = View.GONE
    }

    /**
     * 显示进度和关闭按钮，隐藏 【确定】【取消】
     */
    private fun showProgress() {
        confirmButton?.visibility = View.GONE
        cancelButton?.visibility = View.GONE

        closeButton?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        progressText?.visibility = View.VISIBLE
        // The progress is reset to 0 each time the progress views are shown.
        updateProgress(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun markDownloading() {
        // Only the flag and the visibility change here; the confirm label chosen in initView
        // stays. If this is called before initView, the view fields are still null and only the
        // flag changes.
        downloading = true
        showButtons()
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(value: Int) {
        progressBar?.progress = value
        // The raw value is shown with a percent sign, so 42 becomes "42%".
        progressText?.text = "$value%"
    }

    fun setUpdateInfo(updateResponse: AppUpdateResponse?, downloading: Boolean) {
        this.updateResponse = updateResponse
        // These values are only stored and no views are refreshed, so they take effect only if set
        // before initView runs.
        this.downloading = downloading
    }

    fun setUpdateListener(listener: UpdateListener?) {
        updateListener = listener
    }

    interface UpdateListener {
        fun onConfirm(downloading:Boolean)
        fun onCancel()
    }
}
