package com.taltavan.tomatoweather.common.files

import android.view.View

/**
 * Visibility helpers: the flag names the hidden case.
 */
object ViewVisibility {
    /** [invisible] makes the view INVISIBLE, otherwise VISIBLE. */
    @JvmStatic
    fun setInvisible(invisible: Boolean, view: View?) {
        view?.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Same as setInvisible: hide makes the view INVISIBLE, not GONE.
     */
    @JvmStatic
    fun setVisibility(hide: Boolean, view: View?) = setInvisible(hide, view)

    /** [gone] makes the view GONE, otherwise VISIBLE. */
    @JvmStatic
    fun setGone(gone: Boolean, view: View?) {
        view?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    /**
     * Same as setGone; like the other three, it ignores a null view.
     */
    @JvmStatic
    fun setGoneIf(gone: Boolean, view: View?) = setGone(gone, view)
}
