package com.obraren.sceneadsdk.adloader;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ConfigRequest extends BaseNetRequest {

    private static class InstanceHolder {
        private static final ConfigRequest INSTANCE = new ConfigRequest();
    }

    public static ConfigRequest getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigRequest() {
        super(AdCoreContext.getApplication());
    }

    public final void requestConfig(String token, String lat, String lon, final NetCallback<BidResponse> callback) {
        //请求参数
        AdTokenConfig adTokenConfig = new AdTokenConfig();
        adTokenConfig.token = token;
        adTokenConfig.adLots = new ArrayList<>();
        adTokenConfig.adLots.add(StringDecoder.decode("") + AdCoreContext.getPrdId() + StringDecoder.decode("") + lat + StringDecoder.decode("") + lon);
        
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonobject = new JSONObject(JSON.toJSONString(adTokenConfig));
            NetRequestFactory.Builder builder = NetRequest.newBuilder(adParams);
            builder.url(url);
            builder.json(jsonobject);
            builder.requestMethod(1);
            builder.success((Response.Listener<JSONObject>) response -> parseResponse(callback, response));
            builder.fail(error -> notifyFailure(callback, error));
            ((NetRequest) builder.build()).send();
        }catch (Exception e){}
    }

    private static  void notifyFailure(final NetCallback callback,final VolleyError error){
        callback.onFail(error.getMessage());
    }
    private static void parseResponse(final NetCallback callback, final JSONObject json) {
        BidResponse response = JSON.parseObject(json.toString(), BidResponse.class);
        if(response==null){
            callback.onFail(StringDecoder.decode(""));
        }else {
            callback.onSuccess(response);
        }
    }


    @Override
    protected String getFunName() {
        return null;
    }


}
