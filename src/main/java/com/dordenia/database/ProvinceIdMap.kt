package com.dordenia.database

import com.dordenia.database.region.ProvinceCodeTable

/** Province name to the province id used since city database version 5. */
object ProvinceIdMap {
    /**
     * Returns whatever ProvinceCodeTable.getCodeMap gives, on each call.
     */
    fun getProvinceIds(): Map<String, String> = ProvinceCodeTable.getCodeMap()
}
