package com.taltavan.tomatoweather.module.notify.widget

import android.os.Bundle
import android.view.View
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class NotificationTipDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_notification_tip

    override fun getDialogWidth(): Int = (DimenUtils.getScreenWidth() - 2 * DimenUtils.dp2px(45f)).toInt()

    private var listener: ActionListener? = null

    fun setActionListener(listener: ActionListener?) {
        this.listener = listener
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

        rootView.findViewById<View?>(R.id.dialog_notification_iv_close)?.apply {
            setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    listener?.onCancel()
                    dismissAllowingStateLoss()
                }
            })
        }

        rootView.findViewById<View?>(R.id.dialog_notification_tv_cancel_view)?.apply {
            setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    listener?.onCancel()
                    dismissAllowingStateLoss()
                }
            })
        }

        rootView.findViewById<View?>(R.id.dialog_notification_tv_confirm_view)?.apply {
            setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    listener?.onConfirm()
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    interface ActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
