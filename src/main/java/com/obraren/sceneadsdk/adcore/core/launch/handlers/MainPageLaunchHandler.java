package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

/**
 * 直接跳转主页面
 */
public class MainPageLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(launchType)
                    && launchType.equals(StringDecoder.decode(""))) {
                // 直接打开主页面
                if (AdCoreContext.getParams() != null && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
