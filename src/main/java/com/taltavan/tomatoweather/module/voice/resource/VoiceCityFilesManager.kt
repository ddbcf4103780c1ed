package com.taltavan.tomatoweather.module.voice.resource

import com.dordenia.common.storage.PreferenceHelper

/**
 * The city names of the spoken weather report: the server config names the city codes to voice,
 * which go with the voice pack request; each city's clip is city/<code> inside the pack.
 */
object VoiceCityFilesManager {

    private const val KEY_CITY_CODE = "voice_city_code"

    fun setCityCode(cityCode: String?) {
        PreferenceHelper.putString(KEY_CITY_CODE, cityCode)
    }

    fun getCityCode(): String? = PreferenceHelper.getString(KEY_CITY_CODE)

    fun getCityVoice(code: String?): String? {
        if (code.isNullOrEmpty()) return null
        return VoiceResourceManager.clip("city/$code").ifEmpty { null }
    }
}
