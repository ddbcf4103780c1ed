/*
 * Reads device facts from Android settings, telephony, package, WebView and location services,
 * each in its own call, with no shared state except a cached application context. Most calls take
 * a Context, while getUserAgentWeb uses the context from AdCoreContext. Most failures give null, 0
 * or false rather than an exception.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * Facts about the device the SDK reports.
 */
public class Machine {
    /**
     * Filled on first use by app(); if AdCoreContext has no context yet, the field stays null and
     * the lookup is repeated on the next call.
     */
    private static Context appContext;

    private static Context app() {
        if (appContext == null) {
            appContext = com.obraren.sceneadsdk.adcore.core.AdCoreContext.getContext();
        }
        return appContext;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, such as a missing phone permission throwing SecurityException, gives
            // null.
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getUserAgentWeb() {
        try {
            return WebSettings.getDefaultUserAgent(app());
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getUserAgentHttp() {
        // The VM's HTTP agent property, or null if it is not set.
        return System.getProperty("http.agent");
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 when the package can't be found.
            return 0L;
        }
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // A missing setting counts as off, through the default of 0.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /** Last known {latitude, longitude}, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    public static double[] getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix across all enabled providers: fixes timed 100 and 200 leave
                // the one at 200.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best == null ? null : new double[]{best.getLatitude(), best.getLongitude()};
        } catch (Throwable t) {
            return null;
        }
    }
}
