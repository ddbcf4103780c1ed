package com.taltavan.tomatoweather.event

import java.io.Serializable

/**
 * 改变类型
 * TYPE_INSERT_CITY,TYPE_UPDATE_CITY,TYPE_DELETE_CITY，TYPE_SORTED_CITY，TYPE_NOADD，TYPE_REFRESH_DATA
 */
class EventCityChanged(var changeType:Int) :Serializable{
    companion object {
        const val TYPE_INSERT_CITY = 1
        const val TYPE_UPDATE_CITY = 2
        const val TYPE_DELETE_CITY = 3
        const val TYPE_SORTED_CITY = 4
        const val TYPE_NOADD = 5
        const val TYPE_REFRESH_DATA = 6
    }
}
