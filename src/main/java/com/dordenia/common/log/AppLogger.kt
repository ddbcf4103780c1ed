package com.dordenia.common.log

import android.util.Log
import com.dordenia.common.AppConfig

/**
 * Debug log of the app: the first argument is the tag, the rest are joined into the message.
 * Nothing is written in release builds.
 */
object AppLogger {

    private const val DEFAULT_TAG = "AppLogger"

    /**
     * The object is also reachable from Java as instance or logger.
     */
    @JvmField
    val instance = this

    @JvmField
    val logger = this

    private fun print(priority: Int, args: Array<out Any?>) {
        // Returns before any message is built, so release builds do no joining or toString work.
        if (!AppConfig.isDebug()) return
        // A single argument is the message and uses DEFAULT_TAG; a null first argument also uses
        // it. For example, log("Net", "code", 200) writes tag "Net" and message "code 200".
        val tag = if (args.size > 1) args[0]?.toString() ?: DEFAULT_TAG else DEFAULT_TAG
        val message = if (args.size > 1) args.drop(1).joinToString(" ") else args.joinToString(" ")
        Log.println(priority, tag, message)
    }

    @JvmStatic
    fun log(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun d(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun debug(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun i(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun info(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun e(vararg args: Any?) = print(Log.ERROR, args)

    @JvmStatic
    fun error(vararg args: Any?) = print(Log.ERROR, args)

    /** Key/value trace lines (put, write, record) and named events (logEvent, onEvent). */
    @JvmStatic
    fun put(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun write(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun record(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun logEvent(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun onEvent(vararg args: Any?) = print(Log.INFO, args)
}
