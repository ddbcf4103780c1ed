package com.obraren.sceneadsdk.adcore.installReminder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the apps that ads downloaded and that are not installed yet, by package name.
 */
public class InstallReminderManager {
    private static final InstallReminderManager INSTANCE = new InstallReminderManager();
    /**
     * Keyed by package name, so a later download of the same app replaces the earlier entry.
     */
    private final Map<String, InstallAppData> pending = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    /** Looks at a downloaded file: an APK of an app not installed yet is kept for a reminder. */
    public void scan(InstallAppData data) {
        // Null data, a null path, or a path that is not a regular file is ignored.
        if (data == null || data.getFilePath() == null || !new File(data.getFilePath()).isFile()) {
            return;
        }
        Context context = AdCoreContext.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(data.getFilePath(), 0);
        // Null when the file is not a readable APK.
        if (info == null) {
            return;
        }
        try {
            // This throws NameNotFoundException when the package is absent. If it is found, the
            // app is installed and any pending reminder for it is dropped.
            pm.getPackageInfo(info.packageName, 0);
            pending.remove(info.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            pending.put(info.packageName, data);
            LogUtils.logd("SceneAdSdk.Install", "downloaded, not installed: " + info.packageName);
        }
    }
}
