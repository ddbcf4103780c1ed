package com.taltavan.tomatoweather.module.synopticbg

import android.content.Context
import android.view.ViewGroup
import com.dordenia.common.log.AppLogger
import com.dordenia.common.log.Logger
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.synopticbg.dynamic.DynamicBackground
import com.taltavan.tomatoweather.module.synopticbg.quiescent.QuiescentBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.Background

object SynopticBackgroundManager {

    val instance: SynopticBackgroundManager get() = this

    private var backgroundView: SynopticBackground? = null
    private var lastBackground: Background? = null
    private var lastDayTime: Boolean? = null


    fun showBackground(container: ViewGroup?, background: Background?, showAnim: Boolean = true) {
        AppLogger.log(StringDecoder.decode(""),
            StringDecoder.decode("") + (background?.hashCode() ?: 0) + StringDecoder.decode("") +
                    background?.isDayTime + StringDecoder.decode("") +
                    (lastBackground?.hashCode() ?: 0) + StringDecoder.decode("") + lastBackground?.isDayTime +
                    StringDecoder.decode("") + lastDayTime)
        if (container != null && background != null) {
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + background.type + StringDecoder.decode("") + background.code)
            // 1，生成背景动画View
            val view = createBackgroundView(container.context, background)?.apply {
                initBackground(container.measuredWidth, container.measuredHeight)
            }
            // 处理策略：
            // 1，view空，隐藏之前的动画
            // 2，view非空，之前的背景为空，直接显示
            // 3，view非空，且三种状态都一致，则复用上一个的动画链接，不重新显示
            // 4，view非空，状态不一致，显示新的动画，显示完成后隐藏上一个
            if (view == null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                backgroundView?.smoothToHide()
            } else if (lastBackground == null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                container.addView(view)
                view.smoothToShow(showAnim)
                backgroundView = view
            } else {
                if (isSameBackground(background, lastBackground)) {
                    background.dayAnimUrl = lastBackground?.dayAnimUrl
                    background.nightAnimUrl = lastBackground?.nightAnimUrl
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                    container.addView(view)
                    val tempView = backgroundView
                    view.smoothToShow(showAnim, object : SynopticBackground.ShowCallback {
                        override fun onReady() {
                            tempView?.smoothToHide()
                        }

                        override fun error() {
                            tempView?.smoothToHide()
                        }

                    })
                    backgroundView = view
                }
            }
            lastBackground = background
            lastDayTime = background.isDayTime
            AppLogger.log(StringDecoder.decode(""), "$lastDayTime")
        }
    }

    private fun isSameBackground(newBackground: Background?, lastBackground: Background?): Boolean {
        return if (newBackground == null || lastBackground == null) {
            false
        } else {
            AppLogger.log(StringDecoder.decode(""), "$lastDayTime" + StringDecoder.decode("") + lastBackground.isDayTime)
            newBackground.type == lastBackground.type
                    && newBackground.code == lastBackground.code
                    && lastDayTime == newBackground.isDayTime
        }
    }

    private fun createBackgroundView(context: Context?, background: Background?): SynopticBackground? {
        return if (context == null || background == null) {
            null
        } else when (background.type) {
            0 -> {
                QuiescentBackground(context).apply { setBackground(background) }
            }
            1 -> {
                DynamicBackground(context).apply { setBackground(background) }
            }
            else -> {
                QuiescentBackground(context).apply { setBackground(background) }
            }
        }
    }

    fun release() {
        lastBackground = null
        backgroundView?.pauseAnimation()
        backgroundView = null
    }

    fun pause() {
        backgroundView?.pauseAnimation()
    }

    fun resume() {
        backgroundView?.resumeAnimation()
    }

}
