package com.dordenia.common.utils

import android.content.Context

object ChannelUtils {
    /**
     * Same value as AppInfoUtils.getChannel, "official" when unset.
     */
    @JvmStatic
    fun getChannel(context: Context?): String = AppInfoUtils.getChannel(context)

    /** Channel reported to statistics: the sub channel. */
    @JvmStatic
    fun getStatChannel(context: Context?): String = AppInfoUtils.getSubChannel(context)
}
