/*
 * Shows a tourist-mode prompt with caller-supplied message and button labels, plus an optional
 * link that shuts the app down. Either button dismisses the dialog first and then runs its
 * listener, which callers assign through the public properties after constructing it. The exit
 * link finishes every activity held by ActivityTracker. After a 250 ms RxJava timer it ends the
 * process.
 */
package com.taltavan.tomatoweather.common.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dordenia.common.activity.ActivityTracker
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.files.ViewVisibility
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 游客模式弹窗
 */
class TouristsModeDialog(
    context: Context,
    val content: String,
    val positiveText: String,
    val negativeText: String,
    val showExit: Boolean = false
) : BaseDialog(context) {

    /**
     * Both listeners are read only when a button is clicked, so assigning them after the dialog is
     * shown still works; null means the button just dismisses.
     */
    var positiveClickListener: (() -> Unit)? = null
    var negativeClickListener: (() -> Unit)? = null

    init {
        setMarginLR(20)
    }

    override fun getLayoutById(): Int {
        return com.taltavan.qingnuanweather.R.layout.dialog_tourists_mode
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_positive).text = positiveText
        findViewById<TextView>(R.id.tv_negative).text = negativeText

        // The dialog is dismissed before the listener runs, so the listener never sees it still on
        // screen.
        findViewById<TextView>(R.id.tv_positive).setOnClickAction{
            dismiss()
            positiveClickListener?.invoke()
        }

        findViewById<TextView>(R.id.tv_negative).setOnClickAction {
            dismiss()
            negativeClickListener?.invoke()
        }

        // SpanUtils turns the exit text into one clickable span, coloured from the decoded colour
        // string and underlined because the flag is true, routed to the singleton listener below.
        SpanUtils.with(findViewById<TextView>(R.id.tv_exit))
            .append(StringDecoder.decode("172n1Yul0IyF2LG20LWKeWVl"))
            .setClickSpan(
                Color.parseColor(StringDecoder.decode("Eg8MCwkBDA==")),
                true,
                TouristsModeExitClickListener
            )
            .create()

        // The exit link is visible only when showExit is true.
        ViewVisibility.setInvisible(!showExit, findViewById<TextView>(R.id.tv_exit))
    }


    /**
     * As a singleton object it holds no reference to the dialog or its context, so the span keeps
     * nothing alive.
     */
    private object TouristsModeExitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityTracker.instance.finishAll()

            // The process ends 250 ms after the activities are told to finish, not at the same
            // moment.
            Observable.timer(250, TimeUnit.MILLISECONDS)
                .subscribe(
                    TouristsModeExitConsumer
                )
        }

        object TouristsModeExitConsumer:Consumer<Long>{
            /**
             * The timer's tick value is ignored; System.exit(0) ends the process with status 0.
             */
            override fun accept(t: Long?) {
                System.exit(0)
            }
        }
    }
}
