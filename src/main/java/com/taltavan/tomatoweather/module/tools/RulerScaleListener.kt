package com.taltavan.tomatoweather.module.tools

import com.taltavan.tomatoweather.common.widget.RuleView

internal object RulerScaleListener : RuleView.ScaleListener {
    override fun onScaleChanged(scale: Float) {
        // Scale changes are ignored.
    }
}
