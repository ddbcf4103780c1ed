package com.taltavan.tomatoweather.ad

import android.os.Build
import com.qq.e.R
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dordenia.common.AppEnvironment
import com.dordenia.common.utils.AppInfoUtils
import com.obraren.content.ContentKeyConfig
import com.obraren.content.ContentParams
import com.obraren.content.ContentSdk
import com.obraren.sceneadsdk.adcore.core.SceneAdParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.utils.device.Machine
import com.taltavan.tomatoweather.StringDecoder.decode
import logs.AppLogger
import org.json.JSONObject

class SdkInitializer {


    companion object Initializer {


        fun buildAdParams(): SceneAdParams {
            return SceneAdParams.builder()
                .isDebug(AppEnvironment.isDebugMode())
                .netMode(1)
                .prdid(ChannelConfig.getBuildType())
                .appVersion( AppInfoUtils.getVersionName(AppEnvironment.getContext()).toString())
                .channel( AppInfoUtils.getChannel(AppEnvironment.getContext()))
                .appVersionCode(AppInfoUtils.getVersionCode(AppEnvironment.getContext()))
                .appName( AppEnvironment.getApplication().resources.getString(R.string.app_name))

                // 广告类参数
                .gdtAppId(decode("")) // 配置优量汇的 APPID
                .csjAppId(decode("")) // 配置穿山甲的 APPID
                .baiduAppId(ChannelConfig.getFlavor()) // 配置百度的 APPID
                .kuaiShouAppId(decode("")) // 配置快手的 APPID
                .oppoAppId(decode("")) // 配置 OPPO 的 APPID
                .vivoAppId(decode(""))  // 配置 VIVO 的 APPID

                .canShowNotification(false)
                .needInitOaid(true)
                .needRequestIMEI(false)
                .enableInnerTrack(false)

                // 埋点类参数
                .appPackageName(decode(""))
                .umAppKey(ChannelConfig.getChannel())
                .umAppSecret(ChannelConfig.getStorageName())
                .supportGroupPackages(true)
                .forbiddenMiitOaid(true)
                .build()
        }

        // 通用广告SDK初始化
        fun initPrivacyAgreement() {
            val app = AppEnvironment.getApplication()
            SceneAdSdk.setPrivacyMode(app, true)
            SceneAdSdk.preInit(app, buildAdParams())
            AppLogger.log(decode(""), decode(""))
        }

        /**
         * 构建内容Key配置
         */
        fun buildContentKeyConfig(): ContentKeyConfig {
            return ContentKeyConfig.newBuilder()

                // 穿山甲内容SDK  appid、partner、securitykey
                .csjAppId("")
                .csjPartner("")
                .csjSecureKey("")

                .build()
        }

        fun initSensorsData() {
            val sensorsDataAPI: SAConfigOptions =
                SAConfigOptions(decode(""))
            sensorsDataAPI.setAutoTrackEventType(3)
                .enableLog(false)

            SensorsDataAPI.startWithConfigOptions(
                AppEnvironment.getApplication(),
                sensorsDataAPI
            )

            val superInfo = JSONObject()
            superInfo.put(decode(""), ChannelConfig.getBuildType())
            superInfo.put(
                decode(""),
                AppInfoUtils.getVersionCode(AppEnvironment.getContext()).toString()
            )
            superInfo.put(
                decode(""),
                AppInfoUtils.getSubChannel(AppEnvironment.getContext())
            )
            superInfo.put(
                decode(""),
                AppInfoUtils.getInstallValue(AppEnvironment.getContext()).toString()
            )
            superInfo.put(decode(""), ChannelConfig.getBuildType())
            superInfo.put(
                decode(""),
                AppInfoUtils.getSubChannel(AppEnvironment.getContext())
            )
            superInfo.put(decode(""), Build.VERSION.SDK_INT)

            SensorsDataAPI.sharedInstance().registerSuperProperties(superInfo)

            val profile = JSONObject()
            profile.put(decode(""), ChannelConfig.getBuildType())
            profile.put(
                decode(""),
                AppEnvironment.getApplication().getString(R.string.app_name)
            )
            profile.put(
                decode(""),
                AppInfoUtils.getSubChannel(AppEnvironment.getContext())
            )

            SensorsDataAPI.sharedInstance().profileSet(profile)

            SensorsDataAPI.sharedInstance()
                .identify(
                    ChannelConfig.getBuildType()
                            + decode("")
                            + Machine.getAndroidId(AppEnvironment.getApplication())
                )
        }

        /**
         * 初始化内容sdk
         */
        fun initContentSdk() {
            val app = AppEnvironment.getApplication()

            SceneAdSdk.setPrivacyMode(app, false)
            SceneAdSdk.init(app, buildAdParams())

            val config: String = SceneAdSdk.getConfigJson()
            AppInfoUtils.updateAdConfig(config)
            //内容SDK的初始参数
            val params = ContentParams.newBuilder() //设置是否开启测试环境
                .debug(AppEnvironment.isDebugMode())
                //三方渠道的Key配置
                .keyConfig(buildContentKeyConfig())
                .build()
            ContentSdk.init(app, params)

            initSensorsData()
        }

    }
}
