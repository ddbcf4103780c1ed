/*
 * Shows the stored weather alert dialog through the home fragment's fragment manager when this
 * queued callback is invoked.
 */
package com.taltavan.tomatoweather.home.module.main

import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.CallbackQueue.Callback2
import com.taltavan.tomatoweather.home.module.main.dialog.WeatherAlertDialog
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert

internal class AlertDialogCallback(
    private val dialog: WeatherAlertDialog,
    private val homeFragment: HomeFragment,
    item: PreAlert
) : Callback2 {

    override fun invoke() {
        // The fragment manager is force-unwrapped, so this throws if the fragment is not attached.
        dialog.show(homeFragment.fragmentManager!!, StringDecoder.decode("UFpQQEQ="))
    }
}
