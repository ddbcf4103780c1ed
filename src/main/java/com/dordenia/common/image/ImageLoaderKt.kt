/*
 * Gives ImageView a load extension that calls GlideLoader.loadImage with cross-fade on.
 */
package com.dordenia.common.image

import android.widget.ImageView

fun ImageView.load(url: Any?, placeHolder: Any? = null, error: Any? = null) {
    GlideLoader.loadImage(this, url, placeHolder, error)
}
