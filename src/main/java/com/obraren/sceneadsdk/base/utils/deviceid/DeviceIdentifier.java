package com.obraren.sceneadsdk.base.utils.deviceid;

/**
 * The device id helper under its other package name.
 */
public class DeviceIdentifier {
    public static String getDeviceId() {
        return com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier.getDeviceId();
    }
}
