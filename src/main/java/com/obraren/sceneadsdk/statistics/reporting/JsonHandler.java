package com.obraren.sceneadsdk.statistics.reporting;

import org.json.JSONObject;

public interface JsonHandler {
    void handle(JSONObject jsonObject);
}
