package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequest extends BaseNetRequest implements WithdrawApi {

    private NetRequest2.Builder builder;

    private JSONObject params;

    public WithdrawRequest(Context context) {
        super(context);
    }

    private void checkNotNull(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
    }

    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> errorListener;

    private void send(String url) {
        builder.setType(Request.Method.POST);
        builder.setUrl(url);
        builder.setParams(params);
        final NetRequest2 request = builder.build();
        request.request();

        builder = null;
        params = null;

    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * 加密参数的请求接口
     */
    public void sendEncryptedRequest(final String unionId, final int payPrice, final double cash, final int taskId) {
        checkNotNull(builder);
        String url = buildUrl(StringDecoder.decode(""));

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), payPrice);
            data.put(StringDecoder.decode(""), cash);
            data.put(StringDecoder.decode(""), taskId);
            if (!TextUtils.isEmpty(unionId)) {
                data.put(StringDecoder.decode(""), unionId);
            }
            String content = AESUtils.encrypt(data.toString());
            params.put(StringDecoder.decode(""), content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        send(url);
    }

    public void sendRequest() {
        checkNotNull(builder);
        String url = buildUrl(StringDecoder.decode(""));
        send(url);
    }

    public WithdrawRequest create() {
        builder = newBuilder();
        params = new JSONObject();
        return this;
    }

    public WithdrawRequest setErrorListener(ResultListener<WithdrawError> errorListener) {
        if (errorListener == null) {
            return this;
        }
        checkNotNull(builder);
        this.errorListener = errorListener;
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WithdrawRequest.this.errorListener != null) {
                    WithdrawRequest.this.errorListener.onResult(new WithdrawError(11, error.getMessage()));
                }
            }
        });
        return this;
    }

    public WithdrawRequest putParam(String key, Object value) {
        checkNotNull(params);
        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        return this;
    }

    public void sendSubmit() {
        checkNotNull(builder);
        String url = buildUrl(StringDecoder.decode(""));
        send(url);
    }


    protected String buildUrl(String funApi) {
        return NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), funApi);
    }

    public WithdrawRequest setSuccessListener(ResultListener<JSONObject> successListener) {
        if (successListener == null) {
            return this;
        }
        checkNotNull(builder);
        this.successListener = successListener;
        builder.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (WithdrawRequest.this.successListener != null) {
                    WithdrawRequest.this.successListener.onResult(object);
                }
            }
        });
        return this;
    }
}
