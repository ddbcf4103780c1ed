package com.dordenia.common.storage

import android.content.Context
import java.io.File

fun getInternalCacheDirectory(context: Context): File? = context.cacheDir

fun getInternalFilesDirectory(context: Context): File? = context.filesDir

/**
 * Falls back to the internal cache when no external cache is available.
 */
fun getExternalCacheDirectory(context: Context): File? = context.externalCacheDir ?: context.cacheDir

/**
 * Falls back to the internal files folder when no external one is available.
 */
fun getExternalStorageDirectory(context: Context): File? = context.getExternalFilesDir(null) ?: context.filesDir

/** The app's cache directory (WebView cache etc.). */
fun Context.cacheDirectory(): File? = getExternalCacheDirectory(this)

/** A sub folder of the app's files for pictures, created on demand. */
fun Context.getProfilePicDir(sub: String): File? {
    val dir = File(getExternalStorageDirectory(this) ?: return null, sub)
    // Null when the folder is missing and cannot be created.
    return if (dir.exists() || dir.mkdirs()) dir else null
}
