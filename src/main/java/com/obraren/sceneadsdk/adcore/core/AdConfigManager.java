/*
 * Static helpers over shared SDK state: a check for whether ad-load logging is on, the debug
 * config page, and the withdraw info URL.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;

/**
 * SDK settings seen from outside: log switches, the config (debug) page and the withdraw URL.
 */
public class AdConfigManager {

    public static boolean isLogEnabled() {
        // Both conditions are needed: isDebug is false before init because params is null, and
        // even in debug mode the AD_LOAD switch must be on.
        return AdCoreContext.isDebug() && LogSwitchManager.getInstance().isEnabled(LogConfigE.AD_LOAD.getValue());
    }

    public static void openConfigPage(Activity activity) {
        // Applies the page's saved log choices to LogSwitchManager before the page shows.
        LogSwitchManager.getInstance().setEnabledLogs(ADLogPageDebug.getEnabledLogConfigs());
        new ADLogPageDebug(activity).showDebugPage();
    }

    public static String getWithdrawInfoUrl() {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), "withdraw", "info");
    }
}
