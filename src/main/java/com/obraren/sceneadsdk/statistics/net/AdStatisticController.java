package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticController {

    private Context context;
    private AdStatisticRequest statisticRequest;

    private static volatile AdStatisticController instance;

    private AdStatisticController(Context context) {
        this.context = context.getApplicationContext();
        statisticRequest = new AdStatisticRequest(context.getApplicationContext());
    }

    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }

        return instance;
    }

    //广告展示回传
    public void adShowed(SceneAdRequest request, String posId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(request.getPosId(), posId, addId, price, 0, request, sensorsDataExtra);
    }

    /**
     * 广告展示回调，支持外部传入现有的神策参数
     *
     * @param posId             广告平台标识
     * @param addId             广告id
     */
    public void adShowed(SceneAdRequest request, String posId, String addId, int price, Map<String, Object> sensorsDataExtra, Map<String, Object> nestedExtra) {
        buildAndSend(request.getPosId(), posId, addId, price, 0, request, sensorsDataExtra, nestedExtra);
    }

    //广告点击回传
    public void adClicked(SceneAdRequest request, String posId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(request.getPosId(), posId, addId, price, 1, request, sensorsDataExtra);
    }

    /**
     *  广告点击回调，支持外部传入现有的神策参数
     * @param posId    广告平台标识
     * @param addId    广告素材id
     */
    public void adClicked(SceneAdRequest request, String posId, String addId, int price, Map<String, Object> sensorsDataExtra, Map<String, Object> nestedExtra) {
        buildAndSend(request.getPosId(), posId, addId, price, 1, request, sensorsDataExtra, nestedExtra);
    }

    public void adVideo(String appId, String posId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(appId, posId, addId, price, 3, null, sensorsDataExtra);
    }

    public void adDownload(String appId, String posId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(appId, posId, addId, price, 4, null, sensorsDataExtra);
    }

    public void adInstall(String appId, String posId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(appId, posId, addId, price, 2, null, sensorsDataExtra);
    }

    public void adPreDownload(String appId, String addId, int price, Map<String, Object> sensorsDataExtra) {
        sendAdEvent(appId, StringDecoder.decode(""), addId, price, 5, null, sensorsDataExtra);
    }

    /**
     * 广告错误回报
     *
     * @param errorCode 错误码
     * @param posId 广告位ID
     * @param sdkType 广告平台标识
     * @param adId 广告ID
     * @param errorMsg 错误信息
     */
    public void adErrorStat(int errorCode, String posId, String sdkType, String adId, String errorMsg) {
        statisticRequest.postErrorStat(
                errorCode,
                posId,
                sdkType,
                adId,
                errorMsg,
                response -> logSuccess(response),
                error -> logError(error)
        );
    }

    private static void logError(VolleyError error) {
        LogUtils.loge(null,
                StringDecoder.decode("") + error.getMessage());
    }

    private static void logSuccess(JSONObject response) {
        LogUtils.logd(null,
                StringDecoder.decode(""));
    }

    private void sendAdEvent(String appId, String posId, String addId,
                             int price, int eventType, SceneAdRequest request,
                             Map<String, Object> sensorsDataExtra) {
        buildAndSend(appId, posId, addId, price, eventType, request, sensorsDataExtra, null);
    }

    private void buildAndSend(String appId, String posId, String addId,
                              int price, int eventType, SceneAdRequest request,
                              Map<String, Object> sensorsDataExtra, Map<String, Object> nestedExtra) {
        JSONObject sensorDataObject = new JSONObject();
        int appIdstr = -1;
        try {
            appIdstr = Integer.parseInt(appId);
        } catch (Exception e) {
                    }

        try {
            String atr = StringDecoder.decode("");
            sensorDataObject.put(atr, appIdstr);
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, posId);
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, eventType);
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, addId);
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, price > 0 ? String.valueOf(price) : "");

            String AdType = StringDecoder.decode("");
            if (TextUtils.equals(posId, StringDecoder.decode(""))) {
                AdType = StringDecoder.decode("");
            }
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, AdType);

            if (request != null) {
                atr = StringDecoder.decode("");
                sensorDataObject.put(atr, request.getAdSourceMap());

                atr = StringDecoder.decode("");
                sensorDataObject.put(atr, request.getAdParams());
            }

            if (sensorsDataExtra != null) {
                for (Map.Entry<String, Object> entry : sensorsDataExtra.entrySet()) {
                    sensorDataObject.put(entry.getKey(), entry.getValue());
                }
            }

            if (nestedExtra == null) {
                nestedExtra = new HashMap<>();
            }
            atr = StringDecoder.decode("");
            nestedExtra.put(atr, ServiceLocator.getService(ISdkConfigService.class).getCity());
            JSONObject sensorsExtraOjb = new JSONObject(nestedExtra);
            atr = StringDecoder.decode("");
            sensorDataObject.put(atr, sensorsExtraOjb);

            ISdkConfigService configService = ServiceLocator.getService(ISdkConfigService.class);
            int dayShowTimes = configService.getAdShowTimes(context);
            if (dayShowTimes > 0) {
                sensorDataObject.put(StringDecoder.decode(""), dayShowTimes);
            }
            int dayClickTimes = configService.getAdClickTimes(context);
            if (dayClickTimes > 0) {
                sensorDataObject.put(StringDecoder.decode(""), dayClickTimes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        uploadEvent(sensorDataObject, eventType);
    }

    private void uploadEvent(@NonNull JSONObject sensorDataObject, int eventType) {

        String eventid;

        switch (eventType) {
            case 0:
                eventid = StringDecoder.decode("");
                break;
            case 1:
                eventid = StringDecoder.decode("");
                break;
            case 2:
                eventid = StringDecoder.decode("");
                break;
            case 3:
                eventid = StringDecoder.decode("");
                break;
            case 4:
                eventid = StringDecoder.decode("");
                break;
            case 5:
                eventid = StringDecoder.decode("");
                break;
            default:
                eventid = "";
                break;
        }

        if (TextUtils.isEmpty(eventid)) {
                        return;
        }

        // 上传时去掉附加参数子对象，其字段提出来作为一级字段
        JSONObject nestedExtra = sensorDataObject.optJSONObject(StringDecoder.decode(""));
        if (nestedExtra != null) {
            sensorDataObject.remove(StringDecoder.decode(""));
            try {
                for (Iterator iterator = nestedExtra.keys(); iterator.hasNext();) {
                    String key = (String) iterator.next();
                    sensorDataObject.put(key, nestedExtra.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ThirdPartyFactory.getStatistics().execUpload(context, eventid, sensorDataObject);
    }

}
