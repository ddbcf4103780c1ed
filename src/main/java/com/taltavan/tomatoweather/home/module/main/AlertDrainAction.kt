/*
 * Callable that tells the shared alert manager instance to drain.
 */
package com.taltavan.tomatoweather.home.module.main

import com.taltavan.tomatoweather.alert.AlertManager

internal object AlertDrainAction : ()->Unit {
    override fun invoke() {
        AlertManager.getInstance().drain()
    }
}
