/*
 * Holds the description of one tab. The type is fixed at construction, and the tab also has a name
 * and two pairs of normal and selected visuals: resource icon ids and image URLs. Gson reads the
 * JSON keys "type" and "name" into it.
 */
package com.taltavan.tomatoweather.home.tab.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * tabType is read-only once built, so only the other fields can change through the setters.
 */
class TabEntity(@field:SerializedName("type") val tabType: String? = null) : Serializable {

    @field:SerializedName("name")
    var tabName: String? = null
    var normalIcon = 0
    var selectIcon = 0

    var normalImageUrl: String? = null
    var selectImageUrl: String? = null

    constructor(
        tabType: String,
        tabName: String,
        normalIcon: Int,
        selectIcon: Int,
    ) : this(tabType) {
        this.tabName = tabName
        this.normalIcon = normalIcon
        this.selectIcon = selectIcon
    }

    /**
     * Sets both states together, so the normal and selected icons always change as a pair.
     */
    fun setTabIcon(normalIcon: Int, selectIcon: Int) {
        this.normalIcon = normalIcon
        this.selectIcon = selectIcon
    }

    fun setTabImage(normalImageUrl: String, selectImageUrl: String) {
        this.normalImageUrl = normalImageUrl
        this.selectImageUrl = selectImageUrl
    }

}
