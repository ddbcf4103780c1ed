/*
 * Base for request classes that compose URLs from a host, a function name and an api path, and
 * that start requests from a builder bound to the application context. The nested Builder collects
 * URL, method, JSON body, listeners and retry count. It then hands itself to a Creator, which
 * turns those fields into the concrete request object. The URL getters here all reduce to
 * buildUrl, and each alias setter of the builder reduces to one of six core setters.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Base of the SDK's server requests: URL of a function of a module, and the request builder.
 */
public abstract class BaseNetRequest {
    protected Context context;
    protected Context adParams;

    public BaseNetRequest(Context context) {
        // Keeps the application context rather than the one passed in, so a request that outlives
        // an activity does not hold on to it; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.adParams = this.context;
    }

    protected abstract String getFunName();

    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    protected String buildUrl(String fun) {
        // Joins the host, the subclass's function name and the given api path; for example, host
        // "h", function name "user" and fun "info" give "h/user/info".
        return NetSeverUtils.getUrl(getHost(), getFunName(), fun);
    }

    protected String getUrl(String fun) {
        return buildUrl(fun);
    }

    protected String resolveUrl(String fun) {
        return buildUrl(fun);
    }

    protected String getParam(String fun) {
        return buildUrl(fun);
    }

    protected NetRequest2.Builder newBuilder() {
        return new NetRequest2.Builder(context);
    }

    protected NetRequest2.Builder createRequest() {
        return newBuilder();
    }

    /** Makes a request object from a filled builder. */
    public interface Creator<R> {
        /**
         * Receives the builder after all setters have run and reads its package-private fields to
         * make the request.
         */
        R create(Builder<R, ?> builder);
    }

    /**
     * Request builder. Every setter has an older short alias that callers still use.
     */
    public static class Builder<R, T> {
        final Context context;
        private final Creator<R> creator;
        String url;
        /**
         * -1 means unset; NetRequest then picks POST when a body is present and GET otherwise.
         */
        int method = -1;
        JSONObject params;
        Response.Listener<T> listener;
        Response.ErrorListener errorListener;
        /**
         * Passed on as the maximum number of retries in the request's retry policy; 0 means a
         * single attempt with no retries.
         */
        int retry;

        public Builder(Context context, Creator<R> creator) {
            // Needs a non-null context; the application context is kept so that the builder does
            // not pin an activity.
            this.context = context.getApplicationContext();
            this.creator = creator;
        }

        public Builder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<R, T> setPath(String path) {
            return setUrl(path);
        }

        public Builder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder<R, T> setJsonBody(JSONObject params) {
            return setParams(params);
        }

        public Builder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<R, T> setType(int method) {
            return setMethod(method);
        }

        public Builder<R, T> setRetry(int retry) {
            this.retry = retry;
            return this;
        }

        public Builder<R, T> setSuccessListener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<R, T> setListener(Response.Listener<T> listener) {
            return setSuccessListener(listener);
        }

        public Builder<R, T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder<R, T> url(String url) {
            return setUrl(url);
        }

        public Builder<R, T> json(JSONObject params) {
            return setParams(params);
        }

        public Builder<R, T> params(JSONObject params) {
            return setParams(params);
        }

        public Builder<R, T> requestMethod(int method) {
            return setMethod(method);
        }

        public Builder<R, T> method(int method) {
            return setMethod(method);
        }

        public Builder<R, T> success(Response.Listener<T> listener) {
            return setSuccessListener(listener);
        }

        public Builder<R, T> listener(Response.Listener<T> listener) {
            return setSuccessListener(listener);
        }

        public Builder<R, T> fail(Response.ErrorListener errorListener) {
            return setErrorListener(errorListener);
        }

        public Builder<R, T> errorListener(Response.ErrorListener errorListener) {
            return setErrorListener(errorListener);
        }

        public R build() {
            // With constructor references such as NetRequest::new, each call makes a new request
            // from the current fields, so one builder can build several requests.
            return creator.create(this);
        }
    }
}
