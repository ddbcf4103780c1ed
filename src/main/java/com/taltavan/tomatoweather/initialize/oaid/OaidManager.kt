package com.taltavan.tomatoweather.initialize.oaid

import android.content.Context
import android.os.Build
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.AppLogger
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.initialize.third.ThirdModuleManger

object OaidManager : IIdentifierListener {
    private val SP_LAST_ACTIVE_SUCCESS_TIME_KEY = StringDecoder.decode("")
    private val SP_APP_OAID_KEY = StringDecoder.decode("")

    fun initializeOaidService(context: Context?) {
    }

    fun activeDevice(context: Context?) {
    }

    private fun ignoreModel(): Boolean {
        val model = Build.MODEL
        return (model == StringDecoder.decode("") || model == StringDecoder.decode("") || model == StringDecoder.decode(""))
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        if (supplier == null) {
            AppLogger.d(StringDecoder.decode(""),
                StringDecoder.decode("") + isSupport)
            return
        }
        val oaid = supplier.getOAID()
        saveAppOaid(oaid)
        if (supplier.isSupported) {
            ThirdModuleManger.setOaid(DebugSettings.getContext(), oaid)
            ThirdModuleManger.reportOaid(DebugSettings.getContext(), oaid, true)
        } else {
            ThirdModuleManger.reportOaid(DebugSettings.getContext(), "", false)
        }
        AppLogger.d(StringDecoder.decode(""),
            StringDecoder.decode("") + isSupport + StringDecoder.decode("") + oaid)
    }

    private fun saveAppOaid(oaid: String?) {
        PreferenceHelper.putString(SP_APP_OAID_KEY, oaid)
    }

    fun getAppOaid(): String? {
        return PreferenceHelper.getString(SP_APP_OAID_KEY, null)
    }

    fun resetActiveDeviceState() {
    }

    private fun setActiveDeviceSuccess() {
        PreferenceHelper.putLong(SP_LAST_ACTIVE_SUCCESS_TIME_KEY, System.currentTimeMillis())
    }

    private fun shouldExecuteActiveDevice(): Boolean {
        val lastSuccessTimeStamp = PreferenceHelper.getLong(SP_LAST_ACTIVE_SUCCESS_TIME_KEY, 0L)
        return !DateUtils.isSameDay(lastSuccessTimeStamp, System.currentTimeMillis())
    }

}
