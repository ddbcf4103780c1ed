package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

public class WebLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String url) {

        boolean isHandle = false;
        JSONObject jsonUrl;
        String router;
        JSONObject jsonParams;
        try {
            jsonUrl = new JSONObject(url);
            router = jsonUrl.optString(StringDecoder.decode(""));
            jsonParams = jsonUrl.optJSONObject(StringDecoder.decode(""));

            if (TextUtils.isEmpty(router) || !router.equals(StringDecoder.decode(""))) {
                return false;
            }

            if (jsonParams == null) {
                return false;
            }
            int style = jsonParams.optInt(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), style);
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            String optUrl = jsonParams.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), optUrl);
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));

            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), false));

            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), true));

            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode(""), true));
            String firstId = jsonParams.optString(StringDecoder.decode(""));
            String secondId = jsonParams.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), firstId);
            intent.putExtra(StringDecoder.decode(""), secondId);
            url = StatisticsUtil.insertAdPathToUrl(optUrl, new SceneAdPath(firstId, secondId));
            intent.putExtra(StringDecoder.decode(""), url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(StringDecoder.decode(""), jsonParams.optBoolean(StringDecoder.decode("")));
            LaunchUtils.injectBackRouteIntoIntent(intent, jsonParams);
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), optUrl);

            if (style == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            } else {
                jsonParams.optString(StringDecoder.decode(""));
                intent.setClass(context, CommonWebViewActivity.class);
            }
            context.startActivity(intent);
            isHandle = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isHandle;

    }
}
