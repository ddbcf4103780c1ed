package com.taltavan.tomatoweather.bean

import com.google.gson.annotations.SerializedName
import com.taltavan.tomatoweather.StringDecoder
import java.io.Serializable

class ToolsBean : Serializable {
    @SerializedName("i")
    var icon: String? = null

    @SerializedName("n")
    var name: String? = null

    @SerializedName("u")
    var link: String? = null

    @SerializedName("t")
    var type: String? = null

    companion object {
        @JvmField
        val TYPE_APP = StringDecoder.decode("")
        @JvmField
        val TYPE_H5 = StringDecoder.decode("")

        @JvmField
        val LINK_AIR = StringDecoder.decode("")
        @JvmField
        val LINK_RANK = StringDecoder.decode("")
        @JvmField
        val LINK_15DAY = StringDecoder.decode("")
        @JvmField
        val LINK_NOTIFY = StringDecoder.decode("")
        @JvmField
        val LINK_40DAY = StringDecoder.decode("")
        @JvmField
        val LINK_MESSAGE = StringDecoder.decode("")
        @JvmField
        val LINK_MARQUEE = StringDecoder.decode("")
        @JvmField
        val LINK_LEVEL = StringDecoder.decode("")
        @JvmField
        val LINK_COMPASS = StringDecoder.decode("")
        @JvmField
        val LINK_CALCULATOR = StringDecoder.decode("")
        @JvmField
        val LINK_RULER = StringDecoder.decode("")
        @JvmField
        val LINK_CALENDAR = StringDecoder.decode("")
        @JvmField
        val LINK_SOLAR_TERMS = StringDecoder.decode("")
    }
}
