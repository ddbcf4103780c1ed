/*
 * Forwards a throttled click to the action attached to the given PreAlert, passing the clicked
 * view's context. If the alert has no action, nothing happens.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.view.View
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert

internal class AlertActionClickListener(private val alert: PreAlert) : ThrottledClickListener() {

    override fun onThrottledClick(view: View?) {
        // The context is null when the view is null. Whether execute accepts a null context is
        // decided by the action itself.
        alert.action?.execute(view?.context)
    }
}
