package com.taltavan.tomatoweather.common

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Page transformer split by position: pages left of [-1, 1] go to onPreTransform, pages inside it
 * to onTransform, pages right of it to onPostTransform.
 */
abstract class BasePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 -> onPreTransform(page, position)
            // Both -1 and 1 count as inside, so a page at either edge goes to onTransform; 0 is
            // the page in view.
            position <= 1 -> onTransform(page, position)
            else -> onPostTransform(page, position)
        }
    }

    abstract fun onPreTransform(view: View, position: Float)

    abstract fun onTransform(view: View, position: Float)

    abstract fun onPostTransform(view: View, position: Float)
}
