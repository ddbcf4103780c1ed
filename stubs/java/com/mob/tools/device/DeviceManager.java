package com.mob.tools.device;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves. Its provider says whether the app holds a permission. */
public class DeviceManager {
    private static volatile DeviceManager instance;
    private final Provider provider;

    private DeviceManager(Context context) {
        provider = new Provider(context.getApplicationContext());
    }

    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context);
                }
            }
        }
        return instance;
    }

    public Provider getProvider() {
        return provider;
    }

    public static class Provider {
        private final Context context;

        Provider(Context context) {
            this.context = context;
        }

        public boolean isAllowed(String permission) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
