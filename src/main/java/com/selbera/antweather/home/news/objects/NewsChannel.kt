package com.selbera.antweather.home.news.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One channel of the news tab, as the server config lists it.
 */
class NewsChannel : Serializable {

    /**
     * Absent from the JSON, channelId stays 0 and channelName null.
     */
    @SerializedName("channel_id")
    var channelId: Long = 0

    @SerializedName("channel_name")
    var channelName: String? = null
}
