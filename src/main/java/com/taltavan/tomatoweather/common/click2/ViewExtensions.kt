package com.taltavan.tomatoweather.common.click2

import android.view.View
import android.view.ViewGroup
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

object ViewExtensions {
    @JvmStatic
    fun setOnClickAction(
        view: View,
        onClick: (View?) -> Unit
    ) {
        view.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                onClick(v)
            }
        })
    }

    @JvmStatic
    fun removeFromParent(view: View) {
        if (view.getParent() != null && view.getParent() is ViewGroup) {
            val parent =
                view.getParent() as ViewGroup?
                    ?: throw TypeCastException(
                        StringDecoder.decode(
                            ""
                        )
                    )
            parent.removeView(view)
        }
    }
}

fun View.setOnClickAction(onClick: (View) -> Unit) = ViewExtensions.setOnClickAction(this) { onClick(it ?: this) }
