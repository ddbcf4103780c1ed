package com.obraren.sceneadsdk.statistics.reporting;

import org.json.JSONObject;

public interface EventReporter {
    void reportEvent(String eventName, JSONObject jsonObject);

    void flush();
}
