package com.obraren.sceneadsdk.sensorsdata;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends the SDK's analytics events to the Sensors Analytics SDK of the host.
 */
public class SensorsTracker {
    private static final SensorsTracker INSTANCE = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        // Any Throwable from the Sensors SDK is swallowed, so tracking can never break the caller;
        // the event is then lost.
        try {
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Throwable ignored) {
            // Sensors not started by the host
        }
    }
}
