package com.taltavan.tomatoweather.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One group of tools on the tools tab.
 */
class ToolsModule : Serializable {
    @SerializedName("name")
    var name: String? = null

    /**
     * Empty when the key is absent; an explicit JSON null still sets null.
     */
    @SerializedName("list")
    var list: List<ToolsBean> = ArrayList()
}
