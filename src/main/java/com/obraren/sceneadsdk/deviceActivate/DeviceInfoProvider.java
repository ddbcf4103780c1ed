/*
 * One shared instance gives the device id from DeviceIdentifier, which caches it after its first
 * call, and the OAID as AdCoreContext holds it.
 */
package com.obraren.sceneadsdk.deviceActivate;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier;

/**
 * Device ids the activation report carries.
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return DeviceIdentifier.getDeviceId();
    }

    public String getOaid() {
        return AdCoreContext.getOaid();
    }
}
