package com.taltavan.tomatoweather.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.event.EventBus
import com.dordenia.common.log.AppLogger
import com.dordenia.common.log.Logger
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.AppIdentity
import com.dordenia.common.utils.Utils
import com.dordenia.database.bean.MenuCity
import com.xiaomi.mipush.sdk.MiPushMessage
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.event.EventNotificationClick
import com.taltavan.tomatoweather.location.reminder.ReminderScheduler
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert
import com.taltavan.tomatoweather.module.web.WebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object PushManager {

    @JvmField
    val regIdKey =
        StringDecoder.decode("")

    @JvmField
    val typeKey =
        StringDecoder.decode("")

    @JvmField
    val actionKey =
        StringDecoder.decode("")

    @JvmField
    val alertKey =
        StringDecoder.decode("")

    @JvmField
    val urlKey =
        StringDecoder.decode("")

    @JvmField
    val messageKey =
        StringDecoder.decode("")

    @JvmField
    val payloadKey =
        StringDecoder.decode("")

    private val pushEnabledKey =
        StringDecoder.decode("")

    private val notificationEnabledKey =
        StringDecoder.decode("")

    private val pushReceiver = object : MobPushReceiver {
        override fun onAliasCallback(context: Context?, alias: String?, error: Int, requestId: Int) {
            Logger.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

        override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {
            Logger.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

        override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {
            Logger.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

        override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) {
            Logger.i(
                StringDecoder.decode(""),
                StringDecoder.decode("") + message?.toString()
            )
        }

        override fun onTagsCallback(context: Context?, tags: Array<String>?, error: Int, requestId: Int) {
            Logger.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }
    }

    private fun registerReceiver() {
        MobPush.addPushReceiver(pushReceiver)
    }

    fun unregisterReceiver() {
        MobPush.removePushReceiver(pushReceiver)
    }

    private fun isPushClassAvailable(): Boolean =
        try {
            Class.forName(
                StringDecoder.decode("")
            )
            true
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                throwable.printStackTrace()
            }
            false
        }

    fun isPushEnabled(): Boolean =
        PreferenceHelper.getBoolean(pushEnabledKey, true)

    fun setPushEnabled(enabled: Boolean) {
        PreferenceHelper.putBoolean(pushEnabledKey, enabled)
    }

    fun isNotificationEnabled(): Boolean =
        PreferenceHelper.getBoolean(notificationEnabledKey, true)

    fun setNotificationEnabled(enabled: Boolean) {
        PreferenceHelper.putBoolean(notificationEnabledKey, enabled)
    }

    fun initPush(application: Application) {
        try {
            MobSDK.init(application)
            unregisterReceiver()
            registerReceiver()
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                throwable.printStackTrace()
            }
        }
    }

    fun fetchRegistrationId() {
        try {
            MobPush.getRegistrationId(RegisterCallback)
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                throwable.printStackTrace()
            }
        }
    }

    private object RegisterCallback : MobPushCallback<String> {
        override fun onCallback(registrationId: String?) {
            AppLogger.i(
                StringDecoder.decode(""),
                registrationId
            )
            PreferenceHelper.putString(regIdKey, registrationId)
            val city = ReminderScheduler.getCurrentCity()
            reportRegistrationId(city)
        }
    }

    class RegIdCallback : HttpObserver<RegIdBean>() {
        override fun onHttpError(code: Int, msg: String?) {
            Logger.e(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

        override fun onNext(response: RegIdBean) {
            Logger.e(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }
    }

    /** The push city changed: report it with the registration id. */
    fun updatePushCity(city: MenuCity?) {
        reportRegistrationId(city)
    }

    fun reportRegistrationId(city: MenuCity?) {
        if (city == null) {
            return
        }
        val menuItem = city.menuItem
        if (menuItem.isEmpty()) {
            return
        }
        val regId = PreferenceHelper.getString(regIdKey, null)
        if (regId.isNullOrEmpty()) {
            return
        }
        try {
            NotificationApi.getService()
                .setWeatherSetting(AppIdentity.instance.clientToken, buildRequestParams(city, regId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RegIdCallback())
        } catch (throwable: Throwable) {
        }
    }

    private fun buildRequestParams(city: MenuCity, regId: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params[StringDecoder.decode("")] = regId
        params[StringDecoder.decode("")] =
            city.groupName + StringDecoder.decode("") + city.icon
        params[StringDecoder.decode("")] = city.menuItem
        params[StringDecoder.decode("")] =
            ReminderScheduler.getFormattedTime()
        params[StringDecoder.decode("")] =
            if (isPushEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
        params[StringDecoder.decode("")] =
            ReminderScheduler.getLastNotifyTime()
        params[StringDecoder.decode("")] =
            if (isNotificationEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        return params
    }

    fun handleIntentExtras(intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            val extras = intent.extras ?: return
            val keySet = extras.keySet()
            if (keySet.isNullOrEmpty()) {
                return
            }
            var extrasMap: HashMap<String, String>? = HashMap()
            for (key in keySet) {
                Logger.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + key
                )
                Logger.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + extras[key]
                )
                if (messageKey == key) {
                    extrasMap = extractExtrasMap(extras)
                }
            }
            handlePayload(extrasMap)
        } catch (throwable: Exception) {
            val fallbackUrl =
                StringDecoder.decode("")
            val context = DebugSettings.AppConfig.context
            if (Utils.isActivityTop(context, HomePageActivity::class.java)) {
                EventBus.default.post(EventNotificationClick(fallbackUrl, null))
            } else {
                HomePageActivity.start(context, fallbackUrl, null)
                ActivityStack.finishFirstOf(WelcomeActivity::class.java)
            }
        }
    }

    private fun handlePayload(extrasMap: HashMap<String, String>?) {
        if (extrasMap == null || extrasMap.isEmpty()) {
            return
        }
        if (!extrasMap.containsKey(payloadKey)) {
            return
        }
        Logger.i(
            StringDecoder.decode(""),
            StringDecoder.decode("") + extrasMap[payloadKey]
        )
        val payload = extrasMap[payloadKey]
        if (payload.isNullOrEmpty()) {
            return
        }
        handlePayloadObject(JSONObject(payload))
    }

    private fun extractExtrasMap(extras: Bundle): HashMap<String, String>? {
        val value = extras.getSerializable(messageKey) as MobPushNotifyMessage?
        return value?.extrasMap
    }

    fun getPayloadFromIntent(intent: Intent?): JSONObject? {
        val extras = intent?.extras ?: return null
        var payload: JSONObject? = null
        try {
            val iterator = extras.keySet().iterator()
            while (iterator.hasNext()) {
                val key = iterator.next() ?: continue
                val payloadJson: String?
                if (StringDecoder.decode("").equals(Build.BRAND, ignoreCase = true) &&
                    isPushClassAvailable()
                ) {
                    if (StringDecoder.decode("") != key) {
                        continue
                    }
                    val message =
                        extras.getSerializable(key) as MiPushMessage?
                    payloadJson = message?.extra?.get(payloadKey)
                } else {
                    if (payloadKey != key) {
                        continue
                    }
                    payloadJson = extras.getString(key)
                }
                if (payloadJson != null) {
                    payload = JSONObject(payloadJson)
                }
                break
            }
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                throwable.printStackTrace()
            }
        }
        if (DebugSettings.AppConfig.isDebug()) {
            Logger.e(
                StringDecoder.decode(""),
                StringDecoder.decode("") + payload
            )
        }
        return payload
    }

    fun handlePayloadObject(payload: JSONObject?) {
        if (payload == null) {
            return
        }
        val type = if (payload.has(typeKey)) payload.getString(typeKey) else null
        val action = if (payload.has(actionKey)) payload.getString(actionKey) else null
        val url = if (payload.has(urlKey)) payload.getString(urlKey) else null
        val alertJson = if (payload.has(alertKey)) payload.getString(alertKey) else null
        handleAction(type, action, url, alertJson)
    }

    private fun handleAction(type: String?, action: String?, url: String?, alertJson: String?) {
        if (type.isNullOrEmpty() || action.isNullOrEmpty()) {
            return
        }
        when (action) {
            StringDecoder.decode("") ->
                Utils.showToast(DebugSettings.AppConfig.context, url)
            StringDecoder.decode("") ->
                WebViewActivity.launch(
                    DebugSettings.AppConfig.context,
                    url
                )
            StringDecoder.decode("") -> {
                Logger.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + type
                )
                var pushTab = StringDecoder.decode("")
                var extra: PreAlert? = null
                if (StringDecoder.decode("") == type) {
                    pushTab = StringDecoder.decode("")
                } else if (StringDecoder.decode("") == type) {
                    pushTab = StringDecoder.decode("")
                    if (!alertJson.isNullOrEmpty()) {
                        val alertObject = JSONObject(alertJson)
                        extra = PreAlert().apply {
                            title = alertObject.getString(StringDecoder.decode(""))
                            content = alertObject.getString(StringDecoder.decode(""))
                            this.type = alertObject.getString(typeKey)
                            level = alertObject.getString(StringDecoder.decode(""))
                            publishTime = alertObject.getLong(StringDecoder.decode(""))
                        }
                    }
                }
                val context = DebugSettings.AppConfig.context
                if (Utils.isActivityTop(context, HomePageActivity::class.java)) {
                    EventBus.default.post(EventNotificationClick(pushTab, extra))
                } else {
                    HomePageActivity.start(context, pushTab, extra)
                    ActivityStack.finishFirstOf(WelcomeActivity::class.java)
                }
            }
        }
    }
}
