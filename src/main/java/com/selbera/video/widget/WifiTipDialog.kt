package com.selbera.video.widget

import android.os.Bundle
import android.view.View
import com.dordenia.common.app.BaseDialogFragment
import com.selbera.video.R

/** Asks before a video plays over mobile data: continue, or cancel. */
class WifiTipDialog : BaseDialogFragment() {

    interface WifiTipListener {
        fun onContinue()
        fun onCancel()
    }

    /**
     * A plain field: after the fragment is recreated it is null and the buttons only close the
     * dialog.
     */
    private var listener: WifiTipListener? = null

    override fun getLayoutId(): Int = R.layout.lib_dialog_wifi_tip

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.wifi_tip_continue)?.setOnClickListener {
            // Dismisses before the callback; allowing state loss keeps a tap after
            // onSaveInstanceState from throwing.
            dismissAllowingStateLoss()
            listener?.onContinue()
        }
        view.findViewById<View>(R.id.wifi_tip_cancel)?.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCancel()
        }
    }

    fun setListener(listener: WifiTipListener?) {
        this.listener = listener
    }

    /** Whether a tap outside or Back may close the dialog without an answer. */
    fun setOutsideCancelable(cancelable: Boolean) {
        setCancelOnTouchOutside(cancelable)
        isCancelable = cancelable
    }
}
