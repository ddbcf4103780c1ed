package com.obraren.sceneadsdk.base.net.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpRequest {
    protected static final String logTag = StringDecoder.decode("");
    private static OkHttpClient httpClient;

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(MultiTrafficManager.createEventListenerFactory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }

    public static void postJson(final Context context, final String url, final JSONObject paramers,
                                final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {

        //构造头部数据
        JSONObject headerData = NetSeverUtils.buildCommonParams(context);

        try {
            headerData.put(StringDecoder.decode(""), System.currentTimeMillis());//当前时间戳
            String headSig = EncodeUtils.encodeParams(headerData);
            headerData.put(StringDecoder.decode(""), headSig);
        } catch (JSONException e) {
        }


        String headerKey = StringDecoder.decode("");
        String headerValue = headerData.toString();

        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.addUnsafeNonAscii(headerKey, headerValue);
        Headers headers = headerBuilder.build();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headers);

        //构造Body数据
        if (paramers != null) {
            JSONObject dataJSOn = new JSONObject();
            try {
                dataJSOn.put(StringDecoder.decode(""), paramers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String mediaType = StringDecoder.decode("");
            MediaType JSON = MediaType.parse(mediaType);
            String body = EncodeUtils.encodeBytes(dataJSOn.toString());
            RequestBody requestBody = RequestBody.create(JSON, body);
            builder.post(requestBody);
        }

        Request request = builder.build();
        getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                if (errorListener != null) {
                    ThreadUtils.execute(() -> notifyFailure(call, headerValue, paramers, e, errorListener));
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final okhttp3.Response response) {

                try {
                    ResponseBody body = response.body();

                    if (body != null) {
                        String data = body.string();
                        //解密数据

                        data = EncodeUtils.decodeBody(data);

                        JSONObject result = new JSONObject(data);
                        final int thisCode = result.optInt(StringDecoder.decode( "" ));

                        if (thisCode == 0) {
                            if (listener != null) {
                                ThreadUtils.execute(() -> notifySuccess(call, headerValue, paramers, result, listener));
                            }
                        } else {
                            String msg = result.optString(StringDecoder.decode( "" ));

                            final StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(thisCode);
                            error.setMessage(msg);
                            if (errorListener != null) {
                                ThreadUtils.execute(() -> notifyServerError(call, headerValue, paramers, result, errorListener, error));
                            }
                        }
                    } else {
                        final NullPointerException e = new NullPointerException(StringDecoder.decode( "" ));
                        VolleyError error = new ParseError(e);
                        error.setStackTrace(e.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.execute(() -> notifyNullResponse(call, headerValue, paramers, e, errorListener, error));
                        }

                    }
                } catch (final Exception e) {
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.execute(() -> notifyError(call, headerValue, paramers, e, errorListener, error));
                    }
                }
            }
        });

    }

    private static void notifyFailure(Call call, String headerValue, JSONObject data, IOException e, Response.ErrorListener errorListener) {
        logError(call, headerValue, data, e);
        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
    }

    private static void notifySuccess(Call call, String headerValue, JSONObject data, JSONObject result, Response.Listener<JSONObject> listener) {
        logResponse(call, headerValue, data, result);
        listener.onResponse(result.optJSONObject(StringDecoder.decode( "" )));
    }

    private static void notifyError(Call call, String headerValue, JSONObject data, Exception e, Response.ErrorListener errorListener, VolleyError error) {
        logError(call, headerValue, data, e);
        errorListener.onErrorResponse(error);
    }

    private static void notifyServerError(Call call, String headerValue, JSONObject data, JSONObject result, Response.ErrorListener errorListener, StarbabaServerError error) {
        logResponse(call, headerValue, data, result);
        errorListener.onErrorResponse(error);
    }

    private static void notifyNullResponse(Call call, String headerValue, JSONObject data, NullPointerException e, Response.ErrorListener errorListener, VolleyError error) {
        logError(call, headerValue, data, e);
        errorListener.onErrorResponse(error);
    }

    private static void logResponse(@NonNull Call call, String headerValue, JSONObject data, JSONObject result) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + request.method());
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + request.url());
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + (data == null ? "" : data.toString()));
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + headerValue);
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + result);
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
        }
    }

    private static void logError(@NonNull Call call, String headerValue, JSONObject data, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + request.method());
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + request.url());
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + (data == null ? "" : data.toString()));
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + headerValue);
            LogUtils.logv(logTag, StringDecoder.decode( "" ) + e.getMessage());
            LogUtils.logv(logTag, StringDecoder.decode( "" ));
        }
    }
}
