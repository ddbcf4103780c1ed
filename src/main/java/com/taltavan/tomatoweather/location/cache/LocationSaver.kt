package com.taltavan.tomatoweather.location.cache

import com.dordenia.common.app.AppConfig
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.download.RetrofitHelper
import com.dordenia.database.bean.CityBean
import com.dordenia.database.db.CityRepository
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.api.ApiService
import io.reactivex.schedulers.Schedulers

object LocationSaver {

    fun save(locationKey: String,
             province: String?, city: String?,
             district: String?,
             callback: CityResultCallback?) {
        val useProvince = province?.replace(StringDecoder.decode(""), "")?.replace(StringDecoder.decode(""), "")
        val useCity = city?.replace(StringDecoder.decode(""), "")
        var useDistrict = if(district.isNullOrBlank()) city else district
        // Drop the trailing administrative suffix from the district name
        if(listOf('市', '县', '区').contains(useDistrict?.last())) {
            useDistrict = useDistrict?.substring(0, useDistrict.length - 1)
        } else if (useDistrict != null && useDistrict.endsWith(StringDecoder.decode(""))) {
            useDistrict = useDistrict.substring(0, useDistrict.length - 2)
        }
        CityRepository.findCityForLocation(
            AppConfig.getContext(),
            useProvince,
            useCity,
            useDistrict,
            object : CityResultCallback {
                override fun onResult(result: Any?, index: Int) {
                    val menuCity = when {
                        result != null -> CityRepository.buildCityRecord(result as CityBean, true)
                        else -> {
                            RetrofitHelper.createBaseService(ApiService::class.java)
                                .postNote(StringDecoder.decode(""),
                                    "$locationKey" +
                                            StringDecoder.decode("") +
                                            "$province" +
                                            StringDecoder.decode("") +
                                            "$city" +
                                            StringDecoder.decode("") +
                                            "$district")
                                .subscribeOn(Schedulers.io())
                                .subscribe({ }, { })

                            null
                        }
                    }
                    callback?.onResult(menuCity, 0)
                }
            })
    }

}
