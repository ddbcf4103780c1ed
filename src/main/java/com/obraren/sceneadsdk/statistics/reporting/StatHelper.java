package com.obraren.sceneadsdk.statistics.reporting;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.SessionUtils;
import com.obraren.sceneadsdk.base.utils.StatClock;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler newHandler(@NonNull String name) {
        return createHandler(name, null);
    }

    @Nullable
    public static JSONObject statsToJson(List<Stat> stats, long time) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            long s = StatClock.now();
            String sessionId = SessionUtils.newSessionId();
            for (Stat cacheStat : stats) {
                JSONObject statJson = new JSONObject();
                statJson.put(StringDecoder.decode(""), cacheStat.eventName);
                statJson.put(StringDecoder.decode(""), cacheStat.sessionId);

                JSONObject o = TextUtils.isEmpty(cacheStat.content) ? new JSONObject() : new JSONObject(cacheStat.content);

                o.put(StringDecoder.decode(""), sessionId);
                o.put(StringDecoder.decode(""), time);
                o.put(StringDecoder.decode(""), cacheStat.sessionId);
                statJson.put(StringDecoder.decode(""), o);
                statJson.put(StringDecoder.decode(""), s - cacheStat.statCacheTime);
                array.put(statJson);
            }
            json.put(StringDecoder.decode(""), array);
        } catch (JSONException e) {
            StatHelper.log(StringDecoder.decode("") + e);
        }
        if (json.has(StringDecoder.decode(""))) return json;
        return null;
    }

    @NonNull
    public static Handler createHandler(@NonNull String name, @Nullable Handler.Callback callback) {
        HandlerThread statCacheHandlerThread = new HandlerThread(name);
        statCacheHandlerThread.start();
        return new Handler(statCacheHandlerThread.getLooper(), callback);
    }

    public static void log(String message) {
    }

    @Nullable
    public static List<String> parseEventNames(JSONObject response) {
        if (response == null) return null;
        JSONArray array = response.optJSONArray(StringDecoder.decode(""));
        if (array == null || array.length() == 0) return null;
        List<String> eventNames = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            String sessionId = o.optString(StringDecoder.decode(""));
            eventNames.add(sessionId);
        }
        return eventNames;
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject obj) {
        Stat cache = new Stat();
        cache.sessionId = SessionUtils.newSessionId();
        cache.eventName = eventName;
        cache.content = obj == null ? "" : obj.toString();
        cache.statCacheTime = StatClock.now();
        cache.uploadEnable = false;
        cache.uploadSuccess = false;
        return cache;
    }
}
