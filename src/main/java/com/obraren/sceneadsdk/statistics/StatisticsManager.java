/*
 * Singleton front for statistics. doStatistics stamps the last recorded page entrance onto an
 * event unless the event already has one, then hands it to StatisticsManager2. Ad errors go to
 * AdStatisticController instead. The entrance is a static field, set by recordPageEnterFrom and
 * read by every later doStatistics call.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.net.AdStatisticController;
import com.obraren.sceneadsdk.statistics.reporting.StatisticsManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Statistics entry of the SDK: events, ad errors, and the page a launch came from.
 */
public class StatisticsManager {
    private static volatile StatisticsManager instance;
    private static String pageEnterFrom;
    private final Context context;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field creates one instance. It keeps the application
     * context of the first caller; contexts passed later are ignored.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /** Puts the entrance and page into the parameter object of a launch JSON. */
    public static String addEnterFromToLaunchParam(String launchJson, String enterFrom, String pageName) {
        // Only the first value that is a JSON object, in iterator order, gets enter_from and
        // page_name. For example, {"a":"x","p":{}} becomes
        // {"a":"x","p":{"enter_from":…,"page_name":…}}.
        try {
            JSONObject json = new JSONObject(launchJson);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                JSONObject param = json.optJSONObject(it.next());
                if (param != null) {
                    param.put("enter_from", enterFrom);
                    param.put("page_name", pageName);
                    return json.toString();
                }
            }
        } catch (JSONException ignored) {
        }
        // Invalid JSON, or JSON with no object value, comes back unchanged.
        return launchJson;
    }

    public static void recordPageEnterFrom(String pageFrom) {
        pageEnterFrom = pageFrom;
    }

    public void doStatistics(String eventName, JSONObject properties) {
        // A non-null properties object is modified in place, so the caller's object gains
        // enter_from.
        JSONObject json = properties == null ? new JSONObject() : properties;
        try {
            // An enter_from already in the event wins over the recorded page entrance.
            if (pageEnterFrom != null && !json.has("enter_from")) {
                json.put("enter_from", pageEnterFrom);
            }
        } catch (JSONException ignored) {
        }
        StatisticsManager2.getInstance(context).reportEvent(eventName, json);
    }

    /** Which ad platforms this app set up. */
    public void doAdComponentContainStatistics(List<String> sources) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_components", new JSONArray(sources));
        } catch (JSONException ignored) {
        }
        // Routing through doStatistics means this event also gets the recorded enter_from.
        doStatistics("ad_component_contain", json);
    }

    public void doAdErrorStat(int errorCode, String posId, String sdkType, String adId, String errorMsg) {
        AdStatisticController.getInstance(context).adErrorStat(errorCode, posId, sdkType, adId, errorMsg);
    }
}
