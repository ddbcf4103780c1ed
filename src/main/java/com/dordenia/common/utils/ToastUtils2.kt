/*
 * Shows short and long toasts whose internal message handler is replaced, through reflection, by a
 * SafeHandler that catches exceptions raised during dispatch, and also shows a LoadingToast
 * through an activity's fragment manager. The init block resolves the private Toast fields once;
 * each show method builds a toast, calls hookToast and then show(). When reflection fails, the
 * fields stay null and toasts are shown unhooked.
 */
package com.dordenia.common.utils

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.config.AppConfig
import com.dordenia.common.res.DrawableUtils
import com.dordenia.common.widget.LoadingToast
import java.lang.reflect.Field

object ToastUtils2 {

    // Swallows exceptions thrown while the toast's internal handler dispatches messages
    private class SafeHandler(private val wrapped: Handler?) : Handler() {
        override fun dispatchMessage(msg: Message?) {
            if (msg == null) return
            try {
                super.dispatchMessage(msg)
            } catch (ignored: Throwable) {
                if (AppConfig.isDebug) ignored.printStackTrace()
            }
        }

        /**
         * super.dispatchMessage routes messages here, and they are forwarded to the wrapped
         * handler so the toast's own messages are still handled; with no wrapped handler the
         * message is dropped.
         */
        override fun handleMessage(msg: Message?) {
            if (msg == null) return
            wrapped?.handleMessage(msg)
        }
    }

    private val tnField: Field?
    private val handlerField: Field?

    init {
        var field: Field? = null
        var resolvedHandlerField: Field? = null

        // The declared type of mTN is searched for mHandler; if only that second lookup fails,
        // tnField is still set while handlerField stays null, and hookToast then writes nothing.
        try {
            field = Toast::class.java.getDeclaredField("mTN")
            field.isAccessible = true

            val tnClass: Class<*>? = field.type
            val handlerField = tnClass?.getDeclaredField("mHandler")
            handlerField?.isAccessible = true

            resolvedHandlerField = handlerField
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }

        tnField = field
        handlerField = resolvedHandlerField
    }

    // Replaces the toast's internal handler with a SafeHandler wrapping the original one
    private fun hookToast(toast: Toast) {
        try {
            // tnField is null only when handlerField is too, so both reflective steps are skipped
            // and the toast stays unchanged.
            val tnObj = tnField?.get(toast)

            val oldHandler: Handler? = handlerField?.get(tnObj) as Handler?
            val newHandler = SafeHandler(oldHandler)

            handlerField?.set(tnObj, newHandler)
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }
    }

    @JvmStatic
    fun showShortResource(@StringRes resId: Int, context: Context? = null) {
        try {
            // With a null context, AppConfig.context is used instead.
            val applicationContext = context?.applicationContext ?: AppConfig.context
            val toast = Toast.makeText(
                applicationContext,
                DrawableUtils.string(resId),
                Toast.LENGTH_SHORT
            )
            // The handler is swapped before show() so the replacement is in place when the toast's
            // show and hide messages are dispatched.
            hookToast(toast)
            toast.show()
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }
    }

    @JvmStatic
    fun showShort(text: String?, context: Context? = null) {
        // A null text shows nothing; the same check guards showLong.
        if (text == null) return
        try {
            val applicationContext = context?.applicationContext ?: AppConfig.context
            val toast = Toast.makeText(
                applicationContext,
                text,
                Toast.LENGTH_SHORT
            )
            hookToast(toast)
            toast.show()
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }
    }

    @JvmStatic
    fun show(text: String?, context: Context? = null) = showShort(text, context)

    @JvmStatic
    fun showToast(text: String?, context: Context? = null) = showShort(text, context)

    @JvmStatic
    fun showLong(text: String?, context: Context? = null) {
        if (text == null) return
        try {
            val applicationContext = context?.applicationContext ?: AppConfig.context
            val toast = Toast.makeText(
                applicationContext,
                text,
                Toast.LENGTH_LONG
            )
            hookToast(toast)
            toast.show()
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }
    }

    @JvmStatic
    fun showLoading(fragmentActivity: FragmentActivity, txt: String?) : LoadingToast {
        val toast = LoadingToast()
        toast.setLoadingText(txt)
        toast.setShowProgress(true)
        toast.show(fragmentActivity.supportFragmentManager, "loading_toast")
        return toast
    }
}
