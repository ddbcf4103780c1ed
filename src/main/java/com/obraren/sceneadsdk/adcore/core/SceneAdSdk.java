package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adsource.config.AdSourceConfigCache;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.deviceActivate.info.DeviceInfoRequest;
import com.obraren.sceneadsdk.statistics.reporting.StatisticsManager2;
import com.tencent.mmkv.MMKV;

/**
 * Entry of the ad SDK for the host app: privacy mode, pre-init, init, config and stat events.
 */
public class SceneAdSdk {
    /**
     * Read and written only inside the synchronized init.
     */
    private static boolean initialized;

    /** Privacy mode: while on (the user has not agreed yet) the SDK sends nothing. */
    public static void setPrivacyMode(Application application, Boolean privacyMode) {
        // A null privacyMode counts as off.
        AdCoreContext.setPrivacyMode(Boolean.TRUE.equals(privacyMode));
    }

    /** Pre-init: keeps the params and opens the local stores; starts nothing. */
    public static void preInit(Application application, SceneAdParams params) {
        // init calls this each time, so params are stored again even when init returns early.
        AdCoreContext.init(application, params);
        MMKV.initialize(application);
        AdSourceConfigCache.initDefault();
    }

    /** Init: registers the ad platforms and the statistics' flush in the background, reports the device, loads the global ad config. */
    public static synchronized void init(Application application, SceneAdParams params) {
        preInit(application, params);
        // While privacy mode is on, init only pre-inits and leaves initialized false. A later init
        // after privacy mode is turned off does the rest.
        if (initialized || AdCoreContext.isPrivacyMode()) {
            return;
        }
        // Set before the steps below, so a second call returns at once even if one of them throws.
        initialized = true;
        SourceManager.buildInstance(params);
        StatisticsManager2.getInstance(application).registerLifecycle();
        new DeviceInfoRequest(application).uploadDeviceInfo(null, null);
        // A failed or null result leaves the saved global config as it was.
        PositionConfigController.getInstance(application).requestGlobalConfig(new NetCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean result) {
                if (result != null) {
                    AdCacheStore.saveGlobalConfig(result);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /** The SDK's config as JSON. */
    public static String getConfigJson() {
        return JSON.toJSONString(AdCoreContext.getConfig());
    }

    /** Reports a stat event of the host app. */
    public static void reportEvent(int event, String desc) {
        // Reports nothing before preInit has set the application, or while privacy mode is on.
        if (AdCoreContext.getApplication() == null || AdCoreContext.isPrivacyMode()) {
            return;
        }
        new DeviceInfoRequest(AdCoreContext.getApplication()).reportEvent(event, desc);
    }
}
