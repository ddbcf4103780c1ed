/*
 * Converts dp and sp to pixels and reads screen, status bar and navigation bar sizes. The many
 * one-line functions are only other names for dp, sp and the size getters. Conversions and bar
 * sizes use Resources.getSystem, so they follow the device display rather than the app's
 * configuration. getScreenWidth instead reads the app context's metrics.
 */
package com.dordenia.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import com.dordenia.common.AppConfig

/**
 * Unit conversions against the device display, and the screen, status bar and navigation bar
 * sizes in pixels.
 */
object DimenUtils {

    /**
     * Metrics are read on each use, so a change in density or font scale is picked up.
     */
    private val metrics get() = Resources.getSystem().displayMetrics

    /**
     * E.g. 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
     */
    @JvmStatic
    fun dp(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    /**
     * sp also applies the font scale: 14 sp at density 2.0 and font scale 1.15 gives 32.2 px.
     */
    @JvmStatic
    fun sp(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)

    @JvmStatic fun dpToPx(dp: Float): Float = dp(dp)
    @JvmStatic fun dp2px(dp: Float): Float = dp(dp)
    @JvmStatic fun dipToPx(dp: Float): Float = dp(dp)
    @JvmStatic fun dpOffset(dp: Float): Float = dp(dp)
    @JvmStatic fun dpValue(dp: Float): Float = dp(dp)
    @JvmStatic fun dpSize(dp: Float): Float = dp(dp)
    @JvmStatic fun dpFloat(dp: Float): Float = dp(dp)
    @JvmStatic fun dpToPxPrecise(dp: Float): Float = dp(dp)
    /**
     * px takes its argument as dp and returns pixels.
     */
    @JvmStatic fun px(dp: Float): Float = dp(dp)
    @JvmStatic fun spToPx(sp: Float): Float = sp(sp)
    @JvmStatic fun sp2px(sp: Float): Float = sp(sp)
    @JvmStatic fun spAlt(sp: Float): Float = sp(sp)

    @JvmStatic
    fun getScreenWidth(): Int = AppConfig.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    /** Full display height, bars included, of the given Activity's (or the app's) display. */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        // The real size includes the system bars, unlike displayMetrics.heightPixels.
        val wm = (context ?: AppConfig.getContext()).getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        return size.y
    }

    @JvmStatic
    fun screenHeight(context: Context?): Int = getScreenHeight(context)

    /**
     * instance returns the app display's full height in pixels, not an object.
     */
    @JvmStatic
    fun instance(): Int = getScreenHeight(null)

    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        // An unknown resource name gives 0 instead of an exception.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

    @JvmStatic
    fun navigationBarHeight(): Int = getNavigationBarHeight()

    /** True when the real display is taller than the window area plus the status bar. */
    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean {
        activity ?: return false
        val usable = activity.resources.displayMetrics.heightPixels
        // E.g. real height 2400, window height 2232 and status bar 63: the 168 px gap exceeds 63,
        // so a navigation bar is reported.
        return getScreenHeight(activity) - usable > getStatusBarHeight()
    }
}
