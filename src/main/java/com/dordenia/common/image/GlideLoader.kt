/*
 * Loads images into ImageView instances through Glide, and exposes helpers that release or trim
 * Glide's memory cache. Every public entry point leads to loadImage. It builds RequestOptions from
 * the placeholder, error image and transformation, and starts the request bound to the view. If
 * the url is null, or if building the request throws, the view gets a shared transparent drawable
 * instead. The memory helpers do nothing for a null Context. They swallow any Throwable and print
 * it only when DebugSettings.debug is on.
 */
package com.dordenia.common.image

import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dordenia.common.config.DebugSettings

object GlideLoader {

    init {
        ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * The one transparent drawable shared by every load that has no url or whose request could not
     * be built, so these cases always clear the view.
     */
    private val emptyDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * Forwards to loadImage with cross-fade on and no transformation.
     */
    @JvmStatic
    fun load2(
        imageView: ImageView,
        url: Any?,
        placeHolder: Any? = null,
        error: Any? = null
    ) {
        loadImage(imageView, url, placeHolder, error)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView,
                  url: Any?,
                  placeHolder: Any? = null,
                  error: Any? = null,
                  crossFade: Boolean = true,
                  transformation: Transformation<Bitmap>? = null) {

        // A null url skips Glide entirely and falls through to the empty drawable.
        if (url != null) {
            val target = try {
                val requestOptions = RequestOptions()
                // Only an Int resource id or a Drawable is applied, and a value of any other type
                // is ignored without error; the same rule holds for the error image below.
                if (placeHolder != null) {
                    when (placeHolder) {
                        is Int -> requestOptions.placeholder(placeHolder)
                        is Drawable -> requestOptions.placeholder(placeHolder)
                        else -> null
                    }
                }
                if (error != null) {
                    when (error) {
                        is Int -> requestOptions.error(error)
                        is Drawable -> requestOptions.error(error)
                        else -> null
                    }
                }
                transformation?.apply {
                    requestOptions.transform(this)
                }
                requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

                // Glide.with(imageView) ties the request to the view's lifecycle, so the load is
                // dropped when that view's host goes away.
                val requestBuilder =
                    Glide.with(imageView)
                        .load(url)
                        .apply(requestOptions)

                // 需要过渡动画
                if (crossFade) {
                    requestBuilder.transition(
                        DrawableTransitionOptions.withCrossFade()
                    )
                }
                // into returns the Glide target, and a non-null value means the request was handed
                // to Glide.
                requestBuilder.into(imageView)
            } catch (throwable: Throwable) {
                if (DebugSettings.debug) {
                    throwable.printStackTrace()
                }
                null
            }

            if (target != null) {
                return
            }
        }
        imageView.setImageDrawable(emptyDrawable)
    }

    /**
     * Clears Glide's whole in-memory cache.
     */
    fun clearMemory2(context: Context?) {
        if (context != null) {
            try {
                Glide.get(context).clearMemory()
            } catch (throwable: Throwable) {
                if (DebugSettings.debug) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    fun trimMemory2(context: Context?, level: Int) {
        if (context != null) {
            try {
                // When the UI is hidden, the whole memory cache is cleared. Any other level is
                // handed to Glide, which decides how much to trim.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) { // 20
                    Glide.get(context).clearMemory()

                } else {
                    Glide.get(context).trimMemory(level)
                }

            } catch (throwable: Throwable) {
                if (DebugSettings.debug) {
                    throwable.printStackTrace()
                }
            }
        }
    }
}
