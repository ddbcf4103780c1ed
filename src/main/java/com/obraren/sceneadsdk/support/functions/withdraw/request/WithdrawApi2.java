package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import com.taltavan.tomatoweather.StringDecoder;

public class WithdrawApi2 extends BaseNetRequest {
    private static final String logTag = StringDecoder.decode("");

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public WithdrawApi2(Context context) {
        super(context);
    }

    public void postLocalQuery(String cityCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = resolveUrl(StringDecoder.decode(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), cityCode);
            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(param);
            builder.setListener(listener);
            builder.setErrorListener(errorListener);
            builder.setMethod(1);
            builder.setRetry(1);
            builder.build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    public void postCommerceQuery(String cityCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""));

        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), cityCode);
            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(param);
            builder.setListener(listener);
            builder.setErrorListener(errorListener);
            builder.setMethod(1);
            builder.build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void postCommerceTwoFields(String cityCode, String cityName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""));

        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), cityCode);
            param.put(StringDecoder.decode(""), cityName);
            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(param);
            builder.setListener(listener);
            builder.setErrorListener(errorListener);
            builder.setMethod(1);
            builder.build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void postCommerceSingle(String cityCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(),
                StringDecoder.decode(""),
                StringDecoder.decode(""));

        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), cityCode);
            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(param);
            builder.setListener(listener);
            builder.setErrorListener(errorListener);
            builder.setMethod(1);
            builder.build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void postCommerceWithType(int payType,String cityCode, String cityName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(),
                StringDecoder.decode(""),
                StringDecoder.decode(""));


        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), cityCode);
            param.put(StringDecoder.decode(""), cityName);
            param.put(StringDecoder.decode(""),payType);
            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(param);
            builder.setListener(listener);
            builder.setErrorListener(errorListener);
            builder.setMethod(1);
            builder.build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }








}
