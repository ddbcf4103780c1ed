package com.taltavan.tomatoweather.alert

import com.taltavan.tomatoweather.common.CallbackQueue

/**
 * The app-wide queue of dialogs: each one is shown after the one before it calls next().
 */
class AlertManager private constructor() : CallbackQueue() {

    fun next() {
        drain()
    }

    companion object {
        /**
         * Created eagerly when the class loads; one queue for the whole process.
         */
        private val instance = AlertManager()

        @JvmStatic
        fun getInstance(): AlertManager = instance
    }
}
