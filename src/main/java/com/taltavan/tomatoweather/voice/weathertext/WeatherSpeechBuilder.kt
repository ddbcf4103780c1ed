package com.taltavan.tomatoweather.voice.weathertext

import com.dordenia.common.utils.StringUtils2
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.voice.resource.VoiceCityFilesManager
import com.taltavan.tomatoweather.module.voice.resource.VoiceResourceManager
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

object WeatherSpeechBuilder {

    private fun describeDaily(weather: DailyWeather?): List<String>? {
        if (weather == null || !weather.isValid) return null
        val contents = ArrayList<String>()

        // 0. 天气状况
        val conditionDay = VoiceResourceManager.getConditionText(weather.conditionIdDay, weather.conditionDay)
        val conditionNight = VoiceResourceManager.getConditionText(weather.conditionIdNight, weather.conditionNight)
        val dayValidate = conditionDay.isNotEmpty()
        val nightValidate = conditionNight.isNotEmpty()
        if (dayValidate || nightValidate) {
            if (dayValidate && nightValidate) {
                if (weather.conditionIdDay != weather.conditionIdNight) {
                    contents.add(conditionDay)
                    contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
                    contents.add(conditionNight)
                } else {
                    contents.add(conditionNight)
                }
            } else {
                if (dayValidate) contents.add(conditionDay)
                if (nightValidate) contents.add(conditionNight)
            }
        }

        // 1. 气温
        val tempDay = VoiceResourceManager.getTemperatureText(weather.tempDay)
        val tempNight = VoiceResourceManager.getTemperatureText(weather.tempNight)
        val tempExists = tempDay.isNotEmpty() || tempNight.isNotEmpty()
        if (tempExists) {
            contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
            if (tempDay.isNotEmpty() && tempNight.isNotEmpty()) {
                if (weather.tempDay != weather.tempNight) {
                    contents.add(tempNight)
                    contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
                    contents.add(tempDay)
                } else {
                    contents.add(tempDay)
                }
            } else {
                if (tempNight.isNotEmpty()) contents.add(tempNight)
                if (tempDay.isNotEmpty()) contents.add(tempDay)
            }
            contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
        }

        // 2. AQI
        val aqi = VoiceResourceManager.getAqiText(AqiHelper.getAqiLevel(StringUtils2.clampAqi(weather.aqi, 7)))
        if (aqi.isNotEmpty()) {
            contents.add(aqi)
        }

        return contents
    }

    fun buildSpeechTexts(cityCode: String?, weatherObject: WeatherObject?): List<String>? {
        if(cityCode == null || cityCode.isEmpty() || weatherObject == null) return null
        try {
            val dailyToday = weatherObject.dailyToday
            val dailyTomorrow = weatherObject.dailyTomorrow
            if(dailyToday == null || dailyTomorrow == null) return null

            val contents = ArrayList<String>()

            // 0. 数据播报
            contents.add(VoiceResourceManager.getIntroText())

            // 1. 城市
            val cityVoice = VoiceCityFilesManager.getCityVoice(cityCode)
            if (!cityVoice.isNullOrEmpty()) {
                contents.add(cityVoice)
            }

            // 2. 今日
            val todayText = describeDaily(dailyToday)
            if (!todayText.isNullOrEmpty()) {
                contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
                contents.addAll(todayText)
            }

            // 3. 明日
            val tomorrowText = describeDaily(dailyTomorrow)
            if (!tomorrowText.isNullOrEmpty()) {
                contents.add(VoiceResourceManager.getSpeechWord(StringDecoder.decode("")))
                contents.addAll(tomorrowText)
            }

            return contents
        } catch (e: Throwable) {
            // ignore
        }
        return null
    }

}
