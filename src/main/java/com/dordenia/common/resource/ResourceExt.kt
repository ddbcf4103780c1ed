package com.dordenia.common.resource

import android.content.Context
import com.dordenia.common.utils.DrawableUtils

/** The string resource with this id. */
fun Int.getString(): String = DrawableUtils.getString(this)

/** Text of an html page bundled as a raw resource. */
fun readRawHtml(context: Context, rawId: Int): String =
    context.resources.openRawResource(rawId).bufferedReader(Charsets.UTF_8).use { it.readText() }
