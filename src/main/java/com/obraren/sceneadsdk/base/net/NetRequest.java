/*
 * Turns builder fields into a Volley request and adds it to one process-wide queue. The
 * constructor fixes the URL, method, body, listeners and retries. send then builds an anonymous
 * Request whose parsing depends on whether a body was set, declares a JSON content type, adds a
 * common "phead" header, disables caching and enqueues it. The listener and error listener are
 * called from Volley's delivery, and a null listener just drops the result.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of the SDK over Volley. A request with a JSON body is a POST (unless a method is set)
 * and its answer is JSON: a "code" other than 0 is a {@link StarbabaServerError}; any other answer
 * goes to the listener as a JSONObject. A request without a body is a GET whose answer is text.
 */
public class NetRequest {
    /**
     * Created lazily on the first send with the application context, then shared by all later
     * requests.
     */
    private static RequestQueue queue;

    private final Context context;
    private final String url;
    private final int method;
    private final JSONObject params;
    @SuppressWarnings("rawtypes")
    private final Response.Listener listener;
    private final Response.ErrorListener errorListener;
    private final int retry;

    protected NetRequest(BaseNetRequest.Builder<?, ?> builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.params = builder.params;
        // An explicit method of 0 or more wins; with the -1 default, a body makes the request a
        // POST and no body makes it a GET.
        this.method = builder.method >= 0 ? builder.method
                : (builder.params != null ? Request.Method.POST : Request.Method.GET);
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
        this.retry = builder.retry;
    }

    public static NetRequestFactory.RequestBuilder<NetRequest, Object> create(Context context) {
        return new NetRequestFactory.RequestBuilder<>(context, NetRequest::new);
    }

    public static NetRequestFactory.RequestBuilder<NetRequest, JSONObject> newBuilder(Context context) {
        return new NetRequestFactory.RequestBuilder<>(context, NetRequest::new);
    }

    public static NetRequestFactory.RequestBuilder<NetRequest, JSONObject> newRequest(Context context) {
        return newBuilder(context);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public void execute() {
        send();
    }

    @SuppressWarnings("unchecked")
    public void send() {
        // Volley reports transport failures, and the errors returned from parseNetworkResponse,
        // through this listener.
        Request<Object> request = new Request<Object>(method, url, error -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                String body = new String(response.data, StandardCharsets.UTF_8);
                // No body means a text answer: the raw string goes to the listener, whatever the
                // server put in it.
                if (params == null) {
                    return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing code counts as success, and so does code 0; for example,
                    // {"code":5,"msg":"x"} becomes an error with code 5 and message "x".
                    if (json.has("code") && json.optInt("code") != 0) {
                        StarbabaServerError error = new StarbabaServerError();
                        error.setErrorCode(json.optInt("code"));
                        error.setMessage(json.optString("msg"));
                        return Response.error(error);
                    }
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    // A body that is not a JSON object fails as a ParseError instead of reaching
                    // the listener.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Object response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return params == null ? null : params.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Built when Volley asks for the headers, not when the request object is made.
                headers.put("phead", NetSeverUtils.buildCommonParams(context).toString());
                return headers;
            }
        };
        // Uses the default timeout and backoff with the builder's retry count; for example, retry
        // 2 allows up to three attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retry,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are never read from or written to Volley's cache, so each send goes to the
        // network.
        request.setShouldCache(false);
        queue(context).add(request);
    }
}
