/*
 * Hands out one shared IThirdPartyStatistics. Its execUpload ignores the context and forwards the
 * event and properties to SensorsTracker.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONObject;

/**
 * The third-party analytics the ad events go to (Sensors Analytics).
 */
public class ThirdPartyFactory {
    private static final IThirdPartyStatistics STATISTICS = (context, event, properties) ->
            SensorsTracker.getInstance().track(event, properties);

    public static IThirdPartyStatistics getStatistics() {
        return STATISTICS;
    }

    public interface IThirdPartyStatistics {
        void execUpload(Context context, String event, JSONObject properties);
    }
}
