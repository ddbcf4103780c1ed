/*
 * Dialog fragment that shows a spinner and an optional line of text while work runs. Text and the
 * spinner choice are kept in fields and applied in initView, so they can be set before the dialog
 * is shown. setLoadingText also updates an existing view directly.
 */
package com.dordenia.common.widget

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dordenia.common.R
import com.dordenia.common.app.BaseDialogFragment

/** Small dialog with a spinner and a line of text, shown while something loads. */
class LoadingToast : BaseDialogFragment() {

    private var loadingText: String? = null
    private var showProgress = true

    override fun getLayoutId(): Int = R.layout.common_loading_toast

    override fun getDialogWidth(): Int = android.view.WindowManager.LayoutParams.WRAP_CONTENT

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ProgressBar>(R.id.common_loading_progress)?.visibility =
            if (showProgress) View.VISIBLE else View.GONE
        // The text line is hidden when null or empty, so a spinner-only dialog has no blank line.
        view.findViewById<TextView>(R.id.common_loading_text)?.apply {
            text = loadingText
            visibility = if (loadingText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setLoadingText(text: String?) {
        loadingText = text
        // Before the view exists this does nothing, and initView later applies the stored text.
        view?.findViewById<TextView>(R.id.common_loading_text)?.text = text
    }

    fun setMessage(text: String?) = setLoadingText(text)

    /**
     * This only takes effect when set before the view is built; an existing spinner is not
     * changed.
     */
    fun setShowProgress(show: Boolean) {
        showProgress = show
    }
}
