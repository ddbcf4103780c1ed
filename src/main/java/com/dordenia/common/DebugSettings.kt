/*
 * Debug switches and context access that all forward to the top-level AppConfig, so they report
 * whatever KiiBaseApplication passed to AppConfig.init. Inside this file, the nested AppConfig
 * object hides the top-level one, which is why every forward spells out the full package name. The
 * nested object also keeps the ads-disabled switch in PreferenceHelper.
 */
package com.dordenia.common

import android.app.Application
import android.content.Context
import com.dordenia.common.storage.PreferenceHelper

/**
 * Debug switches of the common library; every check reads the flag the Application reported to
 * AppConfig.
 */
object DebugSettings {

    /**
     * Lets Java callers reach the object as DebugSettings.instance.
     */
    @JvmField
    val instance = this

    /**
     * Every debug check in this object returns the same flag; they differ only in name.
     */
    @JvmStatic
    fun isDebug(): Boolean = com.dordenia.common.AppConfig.isDebug()

    val isDebug: Boolean
        @JvmName("debugValue") get() = com.dordenia.common.AppConfig.isDebug()

    val debug: Boolean
        get() = com.dordenia.common.AppConfig.isDebug()

    @JvmStatic
    fun isDebugMode(): Boolean = com.dordenia.common.AppConfig.isDebug()

    @JvmStatic
    fun isDebugOn(): Boolean = com.dordenia.common.AppConfig.isDebug()

    @JvmStatic
    fun isDebugEnabled(): Boolean = com.dordenia.common.AppConfig.isDebug()

    /**
     * Throws NullPointerException before AppConfig.init has run, because AppConfig.getApplication
     * asserts the Application is non-null.
     */
    @JvmStatic
    fun getContext(): Context = com.dordenia.common.AppConfig.getContext()

    val context: Context
        @JvmName("contextValue") get() = com.dordenia.common.AppConfig.getContext()

    @JvmStatic
    fun sharedContext(): Context = com.dordenia.common.AppConfig.getContext()

    @JvmStatic
    fun getApplication(): Application = com.dordenia.common.AppConfig.getApplication()

    @JvmStatic
    fun getAppConfig(): com.dordenia.common.AppConfig = com.dordenia.common.AppConfig

    /** Re-reads the debug flag from the Application. */
    @JvmStatic
    fun init() {
        // Takes effect only when the stored Application is a KiiBaseApplication; otherwise the
        // flag keeps its value.
        com.dordenia.common.AppConfig.reload()
    }

    /** Runs the block; a failure is printed in debug builds and otherwise dropped. */
    @JvmStatic
    fun runSafely(block: () -> Unit) {
        // Catches Throwable, so an Error stops here as well as an Exception, and the caller
        // carries on.
        try {
            block()
        } catch (e: Throwable) {
            if (isDebug()) e.printStackTrace()
        }
    }

    /**
     * Within DebugSettings, the plain name AppConfig means this nested object, not the top-level
     * holder.
     */
    object AppConfig {
        const val prefName = "common_preferences"
        private const val KEY_ADS_DISABLED = "debug_ads_disabled"

        @JvmStatic
        fun isDebug(): Boolean = com.dordenia.common.AppConfig.isDebug()

        val isDebug: Boolean
            @JvmName("debugValue") get() = isDebug()

        @JvmStatic
        fun getContext(): Context = com.dordenia.common.AppConfig.getContext()

        val context: Context
            @JvmName("contextValue") get() = getContext()

        @JvmStatic
        fun getAppContext(): Context = getContext()

        /**
         * Returns false until setAdsDisabled has stored a value.
         */
        @JvmStatic
        fun getAdsDisabled(): Boolean = PreferenceHelper.getBoolean(KEY_ADS_DISABLED, false)

        @JvmStatic
        fun setAdsDisabled(disabled: Boolean) {
            PreferenceHelper.putBoolean(KEY_ADS_DISABLED, disabled)
        }
    }
}
