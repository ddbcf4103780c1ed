package com.obraren.sceneadsdk.base.utils.device;

import java.util.Locale;

public class DeviceUtils {
    /** Short platform code of an ad source type, used in bid loss notices. */
    public static String getSourceTypeName(String sourceType) {
        // Null gives "". The ROOT locale keeps lowercasing independent of the device language.
        if (sourceType == null) {
            return "";
        }
        return sourceType.toLowerCase(Locale.ROOT);
    }
}
