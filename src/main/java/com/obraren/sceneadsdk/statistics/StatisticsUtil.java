package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    public static String insertAdPathToLaunchJson(String launchJson, SceneAdPath path) {

        JSONObject jsonObject = null;
        String attr = StringDecoder.decode("");

        try {
            jsonObject = new JSONObject(launchJson);
            JSONObject obj = jsonObject.optJSONObject(attr);
            if (obj == null) {
                obj = new JSONObject();
            }

            String adValue = StringDecoder.decode("");
            obj.put(adValue, path.getAdSourceMap());

            adValue = StringDecoder.decode("");
            obj.put(adValue, path.getAdParams());

            jsonObject.put(attr, obj);

            launchJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return launchJson;
    }

    public static String insertAdPathToUrl(String url, SceneAdPath path) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String advalue = path.getAdSourceMap();
        String key_adCodePath = StringDecoder.decode("");
        builder.appendQueryParameter(key_adCodePath, advalue);
        advalue = path.getAdParams();
        key_adCodePath = StringDecoder.decode("");
        builder.appendQueryParameter(key_adCodePath, advalue);

        return builder.toString();
    }
}
