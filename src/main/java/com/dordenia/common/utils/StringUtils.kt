package com.dordenia.common.utils

import okhttp3.HttpUrl

object StringUtils {
    /** True for an http or https URL. */
    @JvmStatic
    fun isUrl(text: String?): Boolean = text != null && HttpUrl.parse(text) != null
}
