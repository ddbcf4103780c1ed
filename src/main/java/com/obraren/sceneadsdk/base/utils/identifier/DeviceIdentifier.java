/*
 * Returns one device id per process: the Android id if it is non-empty, otherwise a random UUID
 * stored once in the scene_sdk_device preferences so that it survives restarts. The result is
 * cached in a static field under the class lock, so later calls skip every lookup.
 */
package com.obraren.sceneadsdk.base.utils.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.util.UUID;

/**
 * The SDK's device id: the Android id, or a generated id kept in preferences.
 */
public class DeviceIdentifier {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            // AdCoreContext must hold a context by the first call.
            Context context = AdCoreContext.getContext();
            String id = Machine.getAndroidId(context);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = context.getSharedPreferences("scene_sdk_device", Context.MODE_PRIVATE);
                id = sp.getString("device_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    sp.edit().putString("device_id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }
}
