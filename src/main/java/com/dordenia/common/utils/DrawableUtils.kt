package com.dordenia.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.dordenia.common.AppConfig

/**
 * App resources read through the application context: strings, colours, dimensions, drawables
 * (kept in a small cache once loaded), bitmaps, ids looked up by name, and raw files.
 */
object DrawableUtils {

    /**
     * Keeps the first Drawable loaded for each id for the life of the process. Callers get copies
     * where possible.
     */
    private val drawables = SparseArray<Drawable>()

    private val context get() = AppConfig.getContext()

    @JvmStatic
    fun getString(id: Int): String = context.getString(id)

    @JvmStatic
    fun string(id: Int): String = getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDimension(id: Int): Float = context.resources.getDimension(id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? {
        // Id 0 is never a resource, so it gives null without touching the cache.
        if (id == 0) return null
        synchronized(drawables) {
            // A fresh Drawable from the shared constant state, so one caller's bounds or alpha
            // don't affect another's. Drawables without a constant state are handed out shared.
            drawables.get(id)?.let { return it.constantState?.newDrawable() ?: it }
            val drawable = ContextCompat.getDrawable(context, id) ?: return null
            // The cached original is never handed out when it has a constant state.
            drawables.put(id, drawable)
            return drawable.constantState?.newDrawable() ?: drawable
        }
    }

    @JvmStatic fun loadDrawable(id: Int): Drawable? = getDrawable(id)
    @JvmStatic fun loadIcon(id: Int): Drawable? = getDrawable(id)
    @JvmStatic fun instance(id: Int): Drawable? = getDrawable(id)
    @JvmStatic fun preload(id: Int): Drawable? = getDrawable(id)

    @JvmStatic
    fun getBitmap(id: Int): Bitmap? = BitmapFactory.decodeResource(context.resources, id)

    @JvmStatic
    fun loadBitmap(id: Int): Bitmap? = getBitmap(id)

    /** Id of a drawable or mipmap named so, or 0. */
    @JvmStatic
    fun getByName(name: String?): Int {
        name ?: return 0
        val res = context.resources
        // A drawable of that name wins over a mipmap of the same name.
        return res.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }
            ?: res.getIdentifier(name, "mipmap", context.packageName)
    }

    @JvmStatic
    fun toResId(name: String?): Int = getByName(name)

    @JvmStatic
    fun getRawId(name: String?): Int = context.resources.getIdentifier(name, "raw", context.packageName)

    /** Text of a raw resource (UTF-8); rawId 0 falls back to the raw file named key. */
    @JvmStatic
    fun readRawString(key: String?, rawId: Int): String? {
        // A nonzero rawId is used as is, and key is then ignored.
        val id = if (rawId != 0) rawId else getRawId(key)
        if (id == 0) return null
        return context.resources.openRawResource(id).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
