package com.taltavan.tomatoweather.config

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.selbera.antweather.home.news.config.NewsConfigManager
import com.dordenia.common.CommonConfig
import com.dordenia.common.log.Logger
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.JsonUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.PermissionConfigBean
import com.taltavan.tomatoweather.bean.SeedBean
import com.taltavan.tomatoweather.bean.ToolsModule
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.home.tab.HomeTabConfig
import com.taltavan.tomatoweather.module.voice.resource.VoiceCityFilesManager
import com.taltavan.tomatoweather.module.voice.resource.VoiceResourceManager
import logs.AppLogger
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object AppConfig {

  private val configVersionKey = StringDecoder.decode("")
  private val adIntervalKey = StringDecoder.decode("")
  private val adParams = StringDecoder.decode("")
  private val cityCodeKey = StringDecoder.decode("")
  private val cityNameKey = StringDecoder.decode("")
  private val instance = StringDecoder.decode("")
  private val cityIndexKey = StringDecoder.decode("")
  private val configJsonKey = StringDecoder.decode("")
  private val cityLatKey = StringDecoder.decode("")
  private val weatherAlertKey = StringDecoder.decode("")
  private val weatherCountKey = StringDecoder.decode("")
  private val adEnabledKey = StringDecoder.decode("")
  private val sponsorKey = StringDecoder.decode("")
  private val permissionKey = StringDecoder.decode("")
  private val cityListKey = StringDecoder.decode("")
  private val statusKey = StringDecoder.decode("")
  private val newsEnabledKey = StringDecoder.decode("")
  private val voiceEnabledKey = StringDecoder.decode("")
  private val videoEnabledKey = StringDecoder.decode("")
  private val hourlyEnabledKey = StringDecoder.decode("")
  private val radarKey = StringDecoder.decode("")
  private val warningKey = StringDecoder.decode("")
  private val shareKey = StringDecoder.decode("")
  private val splashKey = StringDecoder.decode("")
  private val feedbackKey = StringDecoder.decode("")
  private val tipKey = StringDecoder.decode("")
  private val bannerKey = StringDecoder.decode("")
  private val toolsKey = StringDecoder.decode("")
  private val cityTitleKey = StringDecoder.decode("")
  private val cityNoteKey = StringDecoder.decode("")
  private val cityDetailKey = StringDecoder.decode("")
  private val cityOpenKey = StringDecoder.decode("")
  private val cityVisitKey = StringDecoder.decode("")
  private val cityAdKey = StringDecoder.decode("")
  private val cityPushKey = StringDecoder.decode("")
  private val cityRainKey = StringDecoder.decode("")
  private val cityTempKey = StringDecoder.decode("")
  private val refreshIntervalList = StringDecoder.decode("")
  private val cityDebugKey = StringDecoder.decode("")
  private val refreshIntervalKey = StringDecoder.decode("")
  private val cityIdKey = StringDecoder.decode("")
  private val cacheMinutesKey = StringDecoder.decode("")
  private val cacheHoursKey = StringDecoder.decode("")
  private val wakeKey = StringDecoder.decode("")
  private val notifyKey = StringDecoder.decode("")
  private val toolsListJsonKey = StringDecoder.decode("")
  private val cityCountKey = StringDecoder.decode("")
  private val permissionJsonKey = StringDecoder.decode("")
  private val launchCountKey = StringDecoder.decode("")
  private val firstLaunchKey = StringDecoder.decode("")
  private val cityVersionKey = StringDecoder.decode("")
  private val lastSyncKey = StringDecoder.decode("")

  private var adsDisabled = false
  private var voiceDisabled = false
  private var pushEnabled = false
  private var userOptedOut = false
  private var permissionChecked = false
  private var adsClosedByUser = false
  private var tabsLoaded = false
  private var toolsLoaded = false

  private fun saveCityConfig(json: JSONObject?) {
    json ?: return

    try {
      PreferenceHelper.putBoolean(
        cityOpenKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityVisitKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityAdKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityPushKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityRainKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityTempKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityDebugKey,
        readFlag(json, StringDecoder.decode(""))
      )
    } catch (ex: Throwable) {
      if (CommonConfig.isDebug()) {
        ex.printStackTrace()
      }
    }
  }

  // A missing key reads as -1: off normally, on when inverted.
  private fun readFlag(json: JSONObject, key: String, inverted: Boolean = false): Boolean {
    val value = JsonUtils.getInt(json, key, -1)
    return if (inverted) value != 0 else value == 1
  }

  @JvmStatic
  fun getCacheMinutes(): Int = PreferenceHelper.getInt(cacheMinutesKey, 30)

  @JvmStatic
  fun isPermissionGranted(): Boolean = PreferenceHelper.getBoolean(permissionKey, false)

  // Each check while enabled uses up one launch from the countdown.
  @JvmStatic
  fun isAdParamsDue(): Boolean {
    if(PreferenceHelper.getBoolean(adParams,false)){
      decrementLaunchCount()
    }
    return PreferenceHelper.getBoolean(adParams,false)&&getLaunchCount()<=0
  }

  private fun saveAppConfig(json: JSONObject?) {
    json ?: return

    try {
      PreferenceHelper.putBoolean(
        adParams,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityCodeKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityNameKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        instance,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityIndexKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putInt(
        configJsonKey,
        readInt(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityLatKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        weatherAlertKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        weatherCountKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        adEnabledKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        sponsorKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        permissionKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        cityListKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        newsEnabledKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putString(
        toolsKey,
        JsonUtils.getString(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putString(
        cityTitleKey,
        JsonUtils.getString(json, StringDecoder.decode("")) ?: ""
      )
      PreferenceHelper.putString(
        cityNoteKey,
        JsonUtils.getString(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putString(
        cityDetailKey,
        JsonUtils.getString(json, StringDecoder.decode("")) ?: ""
      )
      PreferenceHelper.putBoolean(
        voiceEnabledKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        videoEnabledKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        hourlyEnabledKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        radarKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        warningKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        shareKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        splashKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        feedbackKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        tipKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        bannerKey,
        readFlag(json, StringDecoder.decode(""))
      )
      PreferenceHelper.putBoolean(
        wakeKey,
        readFlag(json, wakeKey)
      )
      PreferenceHelper.putBoolean(
        notifyKey,
        readFlag(json, notifyKey)
      )
      setLaunchCountIfAbsent(
        readInt(json, launchCountKey)
      )
      setFirstLaunchIfAbsent(
        readInt(json, firstLaunchKey)
      )
      setCityVersion(
        readInt(json, cityVersionKey)
      )

      PreferenceHelper.putInt(
        statusKey,
        readInt(json, statusKey)
      )

      setAdInterval(
        JsonUtils.getInt(json, StringDecoder.decode(""), 10)
      )

      setConfigVersion(
        JsonUtils.getInt(json, StringDecoder.decode(""), 1000)
      )

    } catch (ex: Throwable) {
      if (CommonConfig.isDebug()) {
        ex.printStackTrace()
      }
    }
  }

  private fun saveHomeConfig(json: JSONObject?) {
    json ?: return

    try {
      val refreshInterval = JsonUtils.getInt(
        json,
        StringDecoder.decode(""),
        0
      )
      PreferenceHelper.putInt(refreshIntervalKey, refreshInterval)

      val cityId = JsonUtils.getString(
        json,
        StringDecoder.decode("")
      )
      PreferenceHelper.putString(cityIdKey, cityId)

      val tabs = JsonUtils.getJsonArray(
        json,
        StringDecoder.decode("")
      )
      HomeTabConfig.saveTabsJson(tabs?.toString())

      val cacheMinutes = JsonUtils.getInt(
        json,
        StringDecoder.decode(""),
        30
      )
      PreferenceHelper.putInt(cacheMinutesKey, cacheMinutes)

      val cacheHours = JsonUtils.getInt(
        json,
        StringDecoder.decode(""),
        30
      )
      PreferenceHelper.putInt(cacheHoursKey, cacheHours)

      val voiceCityCode = JsonUtils.getString(
        json,
        StringDecoder.decode("")
      )
      VoiceCityFilesManager.setCityCode(voiceCityCode)

      val voiceResId = JsonUtils.getString(
        json,
        StringDecoder.decode(""))
      val voiceResHash = JsonUtils.getString(
        json,
        StringDecoder.decode(""))
      VoiceResourceManager.saveResource(voiceResId, voiceResHash)
      NewsConfigManager.saveNewsConfig(
        JsonUtils.getJsonArray(json, StringDecoder.decode(""))
      )
    } catch (ex: Throwable) {
      if (CommonConfig.isDebug()) {
        ex.printStackTrace()
      }
    }
  }

  private fun getLaunchCount(): Int = PreferenceHelper.getInt(launchCountKey, -1)

  private fun setAdInterval(value: Int) {
    PreferenceHelper.putInt(adIntervalKey, value)
  }

  fun getAdInterval(): Int = PreferenceHelper.getInt(adIntervalKey, 10)

  @JvmField
  val AdConfig = com.taltavan.tomatoweather.common.text.AdConfig

  private fun readInt(json: JSONObject, key: String): Int =
    JsonUtils.getInt(json, key, 0)

  private fun setConfigVersion(value: Int) {
    PreferenceHelper.putInt(configVersionKey, value)
  }

  fun getCityDetail(): String? = PreferenceHelper.getString(cityDetailKey)

  fun decrementFirstLaunch() {
    if (getFirstLaunch() > 0) {
      PreferenceHelper.putInt(firstLaunchKey, getFirstLaunch() - 1)
    }
  }

  fun isHourlyEnabled(): Boolean =
    PreferenceHelper.getBoolean(hourlyEnabledKey, false) && !toolsLoaded

  fun isCityDebug(): Boolean = PreferenceHelper.getBoolean(cityDebugKey, false)

  fun getCityNote(): String? = PreferenceHelper.getString(cityNoteKey)

  fun isWakeEnabled(): Boolean = PreferenceHelper.getBoolean(wakeKey, false)

  fun getToolsModules(): List<ToolsModule> {
    val listType = object : TypeToken<List<ToolsModule>>() {}.type
    return GsonUtils.fromJson<List<ToolsModule>>(
      PreferenceHelper.getString(toolsListJsonKey) ?: StringDecoder.decode(""),
      listType
    ) ?: mutableListOf()
  }

  fun isCityIndexEnabled(): Boolean =
    PreferenceHelper.getBoolean(cityIndexKey, false) && !pushEnabled

  fun getToolsJson(): String? = PreferenceHelper.getString(toolsKey)

  fun isInstanceEnabled(): Boolean {
    AppLogger.log(
      StringDecoder.decode(""),
      StringDecoder.decode("") +
          PreferenceHelper.getBoolean(instance, false) +
          StringDecoder.decode("") +
          !voiceDisabled
    )

    return PreferenceHelper.getBoolean(instance, false) && !voiceDisabled
  }

  fun getCityVersion(): Int = PreferenceHelper.getInt(cityVersionKey, 0)

  fun isVideoEnabled(): Boolean =
    PreferenceHelper.getBoolean(videoEnabledKey, false) && !userOptedOut

  fun isWeatherCountEnabled(): Boolean {
    AppLogger.log(
      StringDecoder.decode(""),
      StringDecoder.decode("") +
          PreferenceHelper.getBoolean(weatherCountKey, false)
    )
    return PreferenceHelper.getBoolean(weatherCountKey, false)
  }

  fun disableVoice() {
    voiceDisabled = true
  }

  fun setUserOptedOut() {
    userOptedOut = true
  }

  fun isNewsEnabled(): Boolean = PreferenceHelper.getBoolean(newsEnabledKey, false)

  fun isCityOpen(): Boolean = PreferenceHelper.getBoolean(cityOpenKey, false)

  fun getFirstLaunch(): Int {
    val value = PreferenceHelper.getInt(firstLaunchKey, -1)
    Logger.log(StringDecoder.decode(""), value)
    return value
  }

  fun markPushEnabled() {
    pushEnabled = true
  }

  fun markToolsLoaded() {
    toolsLoaded = true
  }

  fun markPermissionChecked() {
    permissionChecked = true
  }

  fun hasToolsModules(): Boolean = getToolsModules().isNotEmpty()

  fun getStatus(): Int = PreferenceHelper.getInt(statusKey, 0)

  fun isSponsorEnabled(): Boolean =
    PreferenceHelper.getBoolean(sponsorKey, false) && !permissionChecked

  fun disableAds() {
    adsDisabled = true
  }

  fun setCityVersion(value: Int) {
    PreferenceHelper.putInt(cityVersionKey, value)
  }

  fun isAdEnabled(): Boolean =
    PreferenceHelper.getBoolean(adEnabledKey, false) && !adsClosedByUser

  fun setLaunchCountIfAbsent(value: Int) {
    if (getLaunchCount() == -1) {
      PreferenceHelper.putInt(launchCountKey, value)
    }
  }

  fun getCityTitle(): String? = PreferenceHelper.getString(cityTitleKey)

  fun markAdsClosedByUser() {
    adsClosedByUser = true
  }

  fun isVoiceEnabled(): Boolean = PreferenceHelper.getBoolean(voiceEnabledKey, false)

  /** Hot-start splash switch from the server config. */
  fun isRefreshEnabled(): Boolean = PreferenceHelper.getBoolean(splashKey, false)

  fun isToolsTabEnabled(): Boolean = hasToolsModules()

  fun isDebug(): Boolean = CommonConfig.isDebug()

  val isDebug: Boolean
    @JvmName("debugValue")
    get() = isDebug()

  fun getRefreshInterval(): Int =
    PreferenceHelper.getInt(refreshIntervalKey, 0)

  fun isWeatherAlertEnabled(): Boolean {
    AppLogger.log(
      StringDecoder.decode(""),
      StringDecoder.decode("") +
          PreferenceHelper.getBoolean(weatherAlertKey, false)
    )
    return PreferenceHelper.getBoolean(weatherAlertKey, false)
  }

  fun getCityCountList(): List<String> {
    val listType = object : TypeToken<List<String>>() {}.type
    return GsonUtils.fromJson<List<String>>(
      PreferenceHelper.getString(cityCountKey) ?: StringDecoder.decode(""),
      listType
    ) ?: mutableListOf()
  }

  fun recordLastSync() {
    PreferenceHelper.putLong(lastSyncKey, System.currentTimeMillis())
  }

  fun getCityId(): String? = PreferenceHelper.getStringValue(cityIdKey, null)

  fun getLastSync(): Long = PreferenceHelper.getLong(lastSyncKey, 0L)

  fun applyServerConfig(json: JSONObject?) {
    json ?: return

    try {
      saveAppConfig(JsonUtils.getJsonObject(json, StringDecoder.decode("")))
      saveCityConfig(JsonUtils.getJsonObject(json, StringDecoder.decode("")))
      saveHomeConfig(JsonUtils.getJsonObject(json, StringDecoder.decode("")))

      PreferenceHelper.putString(
        toolsListJsonKey,
        JsonUtils.getString(json, StringDecoder.decode(""))
      )

      PreferenceHelper.putString(
        cityCountKey,
        JsonUtils.getString(json, StringDecoder.decode(""))
      )

      PreferenceHelper.putString(
        StringDecoder.decode(""),
        JsonUtils.getString(json, StringDecoder.decode(""))
      )

      PreferenceHelper.putString(
        StringDecoder.decode(""),
        JsonUtils.getString(json, StringDecoder.decode(""))
      )

      val seedBean = GsonUtils.fromJson(
        JsonUtils.getString(json, StringDecoder.decode("")),
        SeedBean::class.java
      )
      seedBean?.let { RefreshPolicy.applyRefreshMode(it.status) }

      PreferenceHelper.putString(
        permissionJsonKey,
        JsonUtils.getString(json, StringDecoder.decode(""))
      )
    } catch (ex: Throwable) {
      if (CommonConfig.isDebug()) {
        ex.printStackTrace()
      }
    }
  }

  fun getPermissionConfig(): PermissionConfigBean {
    return GsonUtils.fromJson(
      PreferenceHelper.getString(permissionJsonKey) ?: StringDecoder.decode(""),
      PermissionConfigBean::class.java
    )
  }

  fun setFirstLaunchIfAbsent(value: Int) {
    if (getFirstLaunch() == -1) {
      PreferenceHelper.putInt(firstLaunchKey, value)
    }
  }

  fun markTabsLoaded() {
    tabsLoaded = true
  }

  fun isConfigReady(): Boolean {
    Logger.log(
      StringDecoder.decode(""),
      PreferenceHelper.getInt(configJsonKey, 0),
      adsDisabled
    )
    return PreferenceHelper.getInt(configJsonKey, 0) == 2 && !adsDisabled
  }

  fun decrementLaunchCount() {
    if (getLaunchCount() > 0) {
      PreferenceHelper.putInt(launchCountKey, getLaunchCount() - 1)
    }
  }

  fun isConfigEnabled(): Boolean =
    PreferenceHelper.getInt(configJsonKey, 0) == 1 && !adsDisabled

  fun isCityNameEnabled(): Boolean =
    PreferenceHelper.getBoolean(cityNameKey, false) && !tabsLoaded
}
