/*
 * Loads three typefaces from the app's assets once, when the object is first used, and lets
 * callers apply a typeface or fake bold to any number of TextViews at once.
 */
package com.taltavan.tomatoweather.common.font

import android.graphics.Typeface
import android.widget.TextView
import com.dordenia.common.AppConfig
import com.taltavan.tomatoweather.StringDecoder

object TypefaceHelper {
    val instance: TypefaceHelper
        get() = this


    /**
     * The typefaces are built eagerly at object initialization, so AppConfig.context must already
     * be set, and a missing asset throws on first access.
     */
    val regularTypeface: Typeface =
            Typeface.createFromAsset(AppConfig.context.assets, StringDecoder.decode("V1lbRkMXdFR/WF9RclNecFBcBwR7GwccRExT"))
    /**
     * JvmName renames the generated getter so it does not clash with getMainTypeface below.
     */
    @get:JvmName("mainTypefaceValue")
    val mainTypeface: Typeface =
            Typeface.createFromAsset(AppConfig.context.assets, StringDecoder.decode("V1lbRkMXU1pdRW5XWV5vW1RHV25FX0FeVRZBQVU="))
    val boldTypeface: Typeface =
            Typeface.createFromAsset(AppConfig.context.assets, StringDecoder.decode("V1lbRkMXU1pdRW5aQFxRSmpBW1hfGEFGVg=="))

    fun getMainTypeface(): Typeface = mainTypeface

    /**
     * Null entries are skipped, so callers may pass optional views.
     */
    fun applyTypeface(typeface: Typeface, vararg views: TextView?) {
        views.forEach { it?.typeface = typeface }
    }

    fun setFakeBold(fakeBold: Boolean, vararg views: TextView?) {
        views.forEach {
            it?.paint?.isFakeBoldText = fakeBold

            it?.paint?.isFakeBoldText
        }
    }
}
