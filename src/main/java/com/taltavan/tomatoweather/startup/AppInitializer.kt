package com.taltavan.tomatoweather.startup

import android.app.Application

object AppInitializer {
    fun initApp(application: Application) {
        // No initialisation is done here.
    }
}
