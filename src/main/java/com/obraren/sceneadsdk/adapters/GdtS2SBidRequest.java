/*
 * Sends a server-to-server bid request to the SDK's base host and turns the JSON reply into a
 * GdtS2SBidResponse. requestBid builds a BidRequest from the app id, position id, buyer id and
 * device facts, serializes it with fastjson, wraps it in an org.json object and posts it through
 * the NetRequest builder. Success and failure both reach the caller's NetCallback. One shared
 * instance is created lazily by the holder class.
 */
package com.obraren.sceneadsdk.adapters;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通服务端竞价（S2S）请求
 */
public class GdtS2SBidRequest extends BaseNetRequest {

    protected GdtS2SBidRequest() {
        super(AdCoreContext.getContext());
    }

    /**
     * The holder class is loaded on the first call, so the instance is built once, lazily, with no
     * explicit locking.
     */
    public static GdtS2SBidRequest getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final GdtS2SBidRequest INSTANCE = new GdtS2SBidRequest();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    /**
     * 向服务端发起广点通S2S竞价：请求体为 {@link BidRequest}，返回 {@link GdtS2SBidResponse}
     */
    public final void requestBid(String appId, String posId, String buyerId, NetCallback<GdtS2SBidResponse> callback) {
        try {
            // The bean goes through a fastjson string into a JSONObject because the builder takes
            // an org.json body. A JSONException here lands in the catch and reaches onFail.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(buildBidRequest(appId, posId, buyerId)));
            NetRequestFactory.Builder builder = NetRequest.create(adParams);
            builder.setPath(getParam(StringDecoder.decode("")));
            builder.setJsonBody(jsonObject);
            // POST
            builder.setMethod(1);
            // The raw reply is parsed again by fastjson into the response bean. An error passes
            // only its message to the callback.
            builder.setSuccessListener((Response.Listener<JSONObject>) response ->
                    callback.onSuccess(JSON.parseObject(response.toString(), GdtS2SBidResponse.class)));
            builder.setErrorListener(error -> callback.onFail(error.getMessage()));
            ((NetRequest) builder.build()).execute();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }

    private BidRequest buildBidRequest(String appId, String posId, String buyerId) {
        Context context = adParams;
        BidRequest request = new BidRequest();
        // Each request gets a fresh random id.
        request.requestId = UUID.randomUUID().toString();

        // Each request carries exactly one impression, with a fixed id of "1" and the position id
        // as its tag.
        BidRequest.Impression impression = new BidRequest.Impression();
        impression.impressionId = "1";
        impression.tagId = posId;
        impression.bidFloorCurrency = "CNY";
        request.impressions = new ArrayList<>();
        request.impressions.add(impression);

        request.app = new BidRequest.App();
        request.app.appId = appId;
        request.app.bundle = context.getPackageName();

        BidRequest.Device device = new BidRequest.Device();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both the advertising id field and the device extension carry the OAID.
        device.ifa = AdCoreContext.getOaid();
        device.osVersion = Build.VERSION.RELEASE;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.width = metrics.widthPixels;
        device.height = metrics.heightPixels;
        device.userAgent = System.getProperty("http.agent");
        device.deviceExt = new BidRequest.Device.DeviceExt();
        device.deviceExt.oaid = AdCoreContext.getOaid();
        device.deviceExt.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        request.device = device;

        request.ext = new BidRequest.BidRequestExt();
        request.ext.buyerId = buyerId;
        return request;
    }
}
