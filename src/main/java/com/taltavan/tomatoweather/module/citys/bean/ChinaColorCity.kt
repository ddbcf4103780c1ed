package com.taltavan.tomatoweather.module.citys.bean

import com.dordenia.database.bean.CityBean

/**
 * A search hit: the city record and its region text with the matched keyword marked up in HTML.
 */
class ChinaColorCity {
    var dbChinaCity: CityBean? = null
    /**
     * HTML text, rendered through Html.fromHtml by SearchResultAdapter.
     */
    var colorMsg: String? = null
}
