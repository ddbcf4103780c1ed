package com.obraren.sceneadsdk.kuaishoucore.model;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoRequest extends BaseNetRequest {

    protected AdInfoRequest() {
        super(AdCoreContext.getContext());
    }
    public static AdInfoRequest getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static final AdInfoRequest INSTANCE = new AdInfoRequest();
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
     *  快手广告服务端对接SDK上报sdktoken获取广告信息
     */
    public final void requestAdInfo(String sdkToken, String posId, NetCallback<AdResponse> callback) {
        try {
            String path = getParam(StringDecoder.decode(""));
            AdRequest finRequest = new AdRequest();
            finRequest.sdkToken = sdkToken;
            AdRequest.AdImpInfo adImpInfo = new AdRequest.AdImpInfo();
            adImpInfo.posId = posId;
            List<AdRequest.AdImpInfo> lists = new ArrayList<>();
            lists.add(adImpInfo);
            finRequest.adImpInfo = lists;
            String json_str = JSON.toJSONString(finRequest);
            JSONObject jsonObject = new JSONObject(json_str);

            NetRequestFactory.Builder builder = NetRequest.create(adParams);
            builder.setPath(path);
            builder.setJsonBody(jsonObject);
            // POST
            builder.setMethod(1);
            builder.setSuccessListener((Response.Listener<JSONObject>) response -> {
                callback.onSuccess(JSON.parseObject(response.toString(), AdResponse.class));
            });
            builder.setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onFail(error.getMessage());
                }
            });
            NetRequest netRequest = (NetRequest) builder.build();
            netRequest.execute();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }

}
