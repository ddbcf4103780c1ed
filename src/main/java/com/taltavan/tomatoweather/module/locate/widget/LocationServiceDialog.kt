package com.taltavan.tomatoweather.module.locate.widget

import android.os.Bundle
import android.view.View
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class LocationServiceDialog : BaseDialogFragment() {
    interface ServiceDialogListener {
        fun onCancel()
        fun onConfirm()
    }

    private var listener: ServiceDialogListener? = null

    override fun getDialogWidth(): Int {
        return (DimenUtils.getScreenWidth() - DimenUtils.dp2px(45F) * 2).toInt()
    }

    fun setDialogListener(listener: ServiceDialogListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_location_service
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val cancelView = view.findViewById<View>(R.id.dialog_location_service_tv_cancel_view)
        cancelView.let {
            cancelView?.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    listener?.onCancel()
                    dismissAllowingStateLoss()
                }
            })
        }

        val confirmView = view.findViewById<View>(R.id.dialog_location_service_tv_confirm_view)
        confirmView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
    }

}
