package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过反射调用指定方法的跳转 Handler
 */
public class ReflectiveLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            String launchType = jsonObject.optString(StringDecoder.decode(""));
            JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType)
                    || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }
            if (context instanceof Activity) {
                String firstArg = params.optString(StringDecoder.decode(""));
                String secondArg = params.optString(StringDecoder.decode(""));
                Class<?> c = Class.forName(StringDecoder.decode(""));
                Method m = c.getDeclaredMethod(StringDecoder.decode(""), Activity.class, String.class, String.class);
                m.setAccessible(true);
                m.invoke(null, (Activity)context, firstArg, secondArg);

                return true;
            }
            else {
                final String msg = StringDecoder.decode("");
                LogUtils.loge(null, msg);

                JSONObject statObj = new JSONObject();
                try {
                    statObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    statObj.put(StringDecoder.decode(""), msg);
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), statObj);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                final String tip = StringDecoder.decode("");
                LogUtils.loge(null, tip);
            }
        }

        return false;
    }
}
