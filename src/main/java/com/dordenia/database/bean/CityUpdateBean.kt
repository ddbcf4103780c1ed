package com.dordenia.database.bean

/**
 * One city change from the server: status 2 = update, 3 = delete, 4 = add; parentId 0 marks a
 * province.
 */
class CityUpdateBean {
    /**
     * Status codes in use are 2 update, 3 delete and 4 add. A parentId of 0 marks a province.
     */
    var status: Int = 0
    var cityId: String? = null
    var parentId: Int = 0
    var name: String? = null
    var shortName: String? = null
    var pyj: String? = null
    var pyq: String? = null
    var lat: String? = null
    var lon: String? = null

    /**
     * Prints every field, nulls included, so one logged line shows a whole change.
     */
    override fun toString(): String =
        "CityUpdateBean(status=$status, cityId=$cityId, parentId=$parentId, name=$name, shortName=$shortName, pyj=$pyj, pyq=$pyq, lat=$lat, lon=$lon)"
}
