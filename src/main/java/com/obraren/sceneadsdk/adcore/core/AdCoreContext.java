/*
 * Static store of state the whole SDK reads. SceneAdSdk.preInit fills the application and params
 * through init, SceneAdSdk.setPrivacyMode sets the privacy flag, and the remaining fields have
 * plain setters. Until init runs, getters that read the application or params return null or
 * false.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;

/**
 * What the whole SDK shares: the application, the start-up params, the server config and the
 * device's OAID.
 */
public class AdCoreContext {
    private static Application application;
    private static SceneAdParams params;
    /**
     * Final and created up front, so getConfig never returns null, and server values are filled
     * into this one instance.
     */
    private static final ConfigBean config = new ConfigBean();
    private static boolean privacyMode;
    private static String oaid;
    private static int oaidStatus;
    private static String launchPage;

    /**
     * Package-private; every call replaces both values, and SceneAdSdk.init calls it again through
     * preInit.
     */
    static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
    }

    static void setPrivacyMode(boolean mode) {
        privacyMode = mode;
    }

    /** While the user has not agreed to the privacy terms, the SDK sends nothing. */
    public static boolean isPrivacyMode() {
        return privacyMode;
    }

    public static boolean isDebug() {
        // false before init, as well as when the host did not ask for debug mode.
        return params != null && params.isDebug();
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // The same object as getApplication, typed as Context; null before init.
        return application;
    }

    public static ConfigBean getConfig() {
        return config;
    }

    public static String getPrdId() {
        return params == null ? null : params.getPrdid();
    }

    /** The host app's id: its package name. */
    public static String getAppId() {
        return application == null ? null : application.getPackageName();
    }

    public static void jump(Context context, String launchJson) {
        // Passes the launch JSON straight to LaunchUtils.
        LaunchUtils.launch(context, launchJson);
    }

    public static void setLaunchPage(String page) {
        launchPage = page;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaidStatus(int status) {
        oaidStatus = status;
    }
}
