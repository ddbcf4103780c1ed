package com.taltavan.tomatoweather.push

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer of the push-settings API.
 */
class RegIdBean : Serializable {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("msg")
    var msg: String? = null
}
