/*
 * A stateless singleton function that advances AlertManager to its next alert when invoked.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import com.taltavan.tomatoweather.alert.AlertManager

internal object AlertDismissAction : () -> Unit {

    override fun invoke() {
        AlertManager.getInstance().next()
    }
}
