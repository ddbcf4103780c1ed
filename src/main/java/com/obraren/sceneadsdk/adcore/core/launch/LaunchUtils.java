package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchUtils {

    private static Method sLaunch2;
    private static Method sLaunchContent;

    static {
        try {
            Class launcherClass = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            sLaunch2 = launcherClass.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {

        }
        try {
            Class contentLauncherClass = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            sLaunchContent = contentLauncherClass.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {

        }
    }

    /**
     * 为 Intent 注入返回路由
     * @param intent Intent
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject route) {
        if (intent == null || route == null) {
            return;
        }

        String routeStr = route.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), routeStr);
    }

    /**
     * 为 Intent 注入跳转类型
     * @param intent Intent
     * @param type 跳转类型
     * @param pageFrom 来源页面
     */
    public static void injectLaunchTypeToIntent(Intent intent, String type, String pageFrom) {
        if (intent == null || TextUtils.isEmpty(type)) {
            return;
        }

        intent.putExtra(StringDecoder.decode(""), type);

        if (!TextUtils.isEmpty(pageFrom)) {
            intent.putExtra(StringDecoder.decode(""), pageFrom);
        }
    }

    /**
     * 处理跳转逻辑
     * @param context    Context
     * @param jsonString json 数据
     */
    public static void launch(Context context, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject actionConfig = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (actionConfig != null) {
                String page = actionConfig.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(page)) {
                    AdCoreContext.setLaunchPage(page);
                }
                String pageFrom = actionConfig.optString(StringDecoder.decode(""));
                StatisticsManager.recordPageEnterFrom(pageFrom);

                boolean shouldOpenMain = actionConfig.optBoolean(StringDecoder.decode(""), false);
                if (shouldOpenMain && AdCoreContext.getParams() != null && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }catch (Exception e) {

        }

        boolean launch = false;
        try {
            if (sLaunch2 != null) {
                launch = (boolean) sLaunch2.invoke(null, context, jsonString);
            }
        } catch (Exception e) {

        }
        if (!launch) {
            try {
                if (sLaunchContent != null) {
                    launch = (boolean) sLaunchContent.invoke(null, context, jsonString);
                }
            }catch (Exception e) {

            }
        }

        if (!launch) {
            LaunchDispatcher.dispatch(context, jsonString);
        }
    }

    /**
     * 根据输入参数生成 构造新的跳转 json 数据
     * @param launchType        跳转类型
     * @param actionConfigStr   跳转配置参数
     * @return json 数据
     */
    public static String makeLaunch(String launchType, String actionConfigStr) {
        JSONObject launchJsonObject = new JSONObject();
        try {
            launchJsonObject.put(StringDecoder.decode(""), launchType);
            launchJsonObject.put(StringDecoder.decode(""), new JSONObject(actionConfigStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launchJsonObject.toString();
    }
}
