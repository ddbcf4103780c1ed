package com.taltavan.tomatoweather.analytics

import com.baidu.mobstat.StatService
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dordenia.common.app.AppConfig
import com.taltavan.tomatoweather.StringDecoder
import logs.AppLogger
import org.json.JSONObject

object AnalyticsTracker {
    val instance: AnalyticsTracker
        get() = this


    fun trackBoolean(value: Boolean?) {
        val valueStr = if (value != null) {
            if (value) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }

        val event = StringDecoder.decode("")
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), valueStr)
        }
        sendTrack(event, params)
    }

    fun trackToggle(newStatus: Boolean) {
        if (!newStatus) {
            trackEvent(
                StringDecoder.decode(""),
                null
            )
        }
        val event = StringDecoder.decode("")
        val params = JSONObject().apply {
            put(StringDecoder.decode(""),
                StringDecoder.decode(if (newStatus) "" else ""))
        }
        sendTrack(event, params)
    }

    fun trackEvent(
        eventId: String?,
        eventLabel: String? = null
    ) {
        if (!com.taltavan.tomatoweather.entry.protocol.ProtocolConfig.isProtocolAccepted()) return
        AppLogger.logger.log(
            StringDecoder.decode(""), 
            StringDecoder.decode("") + eventId + StringDecoder.decode("") + eventLabel
        )
        StatService.onEvent(AppConfig.getAppContext(), eventId, eventLabel)

        // Only events with a mapping are also forwarded to Sensors
        val values = StringLookup.getValues(eventId)
        if (values != null) {
            val properties = JSONObject()
            if (eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")) {
                properties.put(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            if (eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")) {
                properties.put(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            if (eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")) {
                properties.put(StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }
            if (eventId == StringDecoder.decode("")
                || eventId == StringDecoder.decode("")) {
                properties.put(StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }

            properties.put(values[1], StringLookup.getDisplayName(eventId))
            sendTrack(values[0], properties)
        }
    }

    fun trackStatus(mode: Int, checkCount: Int) {
        val modeStr = when (mode) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        val event = StringDecoder.decode("")
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), modeStr)
            put(StringDecoder.decode(""), if (checkCount == 3) StringDecoder.decode("") else StringDecoder.decode(""))
            put(StringDecoder.decode(""),
                if (com.taltavan.tomatoweather.common.refresh.RefreshPolicy.checkCount == 4) StringDecoder.decode("") else StringDecoder.decode(""))
        }
        sendTrack(event, params)
    }

    fun trackLabel(label: String) {
        val event = StringDecoder.decode("")
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), label)
        }
        sendTrack(event, params)
    }

    fun trackSwitchState(isEnabled: Boolean) {
        val event = StringDecoder.decode("")
        val params = JSONObject().apply {
            put(StringDecoder.decode(""),
                StringDecoder.decode(if (isEnabled) "" else ""))
        }
        sendTrack(event, params)
    }

    fun sendTrack(
        event: String,
        properties: JSONObject = JSONObject()
    ) {
        if (!com.taltavan.tomatoweather.entry.protocol.ProtocolConfig.isProtocolAccepted()) return
        SensorsDataAPI.sharedInstance().track(event, properties)
        AppLogger.logger.log(
            StringDecoder.decode(""), 
            StringDecoder.decode("") + event + StringDecoder.decode("") + properties
        )
    }

    fun reportDefault() {
        sendTrack(StringDecoder.decode(""), JSONObject())
    }
}
