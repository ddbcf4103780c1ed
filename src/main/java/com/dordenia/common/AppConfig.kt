package com.dordenia.common

import android.app.Application
import android.content.Context

/**
 * Process-wide holder of the Application and the debug flag, filled by KiiBaseApplication.onCreate.
 */
object AppConfig {

    /**
     * Null until init runs; getApplication fails before that.
     */
    private var application: Application? = null
    private var debugFlag = false

    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        application = app
        debugFlag = debug
    }

    /**
     * Fails with a null-pointer exception if called before KiiBaseApplication.onCreate has run
     * init.
     */
    @JvmStatic
    fun getApplication(): Application = application!!

    @JvmStatic
    fun getContext(): Context = getApplication().applicationContext

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun context(): Context = getContext()

    @JvmStatic
    fun appContext(): Context = getContext()

    /**
     * Renamed getter: its default JVM name getContext would clash with the getContext() function.
     */
    val context: Context
        @JvmName("contextValue") get() = getContext()

    val applicationContext: Context
        get() = getContext()

    /**
     * Renamed getter: its default JVM name isDebug would clash with the isDebug() function.
     */
    val isDebug: Boolean
        @JvmName("debugValue") get() = debugFlag

    @JvmStatic
    fun isDebug(): Boolean = debugFlag

    @JvmStatic
    fun isDebugMode(): Boolean = debugFlag

    /**
     * Key the bundled city file is read with (see DrawableUtils.readRawString).
     */
    @JvmStatic
    fun cityCodeKey(): String = "database_init_china_city"

    /**
     * Re-reads the debug flag the Application reports, after the city database was rebuilt.
     */
    @JvmStatic
    fun reload() {
        (application as? com.dordenia.common.app.KiiBaseApplication)?.let { debugFlag = it.isDebug() }
    }
}
