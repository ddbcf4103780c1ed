/*
 * Posts requests to the config server under the adConfig function name. A single builder path in
 * post serves six endpoints, and each fetch method names its API and passes the caller's success
 * and error listeners straight through. Only the position request carries a parameter, the
 * position id; the rest send an empty JSON object.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the SDK config server for ad positions and global ad configs.
 */
class PositionConfigRemoteSource extends BaseNetRequest {

    PositionConfigRemoteSource(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "adConfig";
    }

    /**
     * Builds the full URL from the API name through the base request and fires the request.
     * Results arrive only through the two listeners.
     */
    private void post(String api, JSONObject params, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        NetRequest2.Builder builder = newBuilder();
        builder.setUrl(buildUrl(api));
        builder.setParams(params);
        builder.setSuccessListener(listener);
        builder.setErrorListener(errorListener);
        builder.build().request();
    }

    void fetchPositionConfig(String positionId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number, and neither can happen here,
            // so the exception is ignored. A null positionId leaves the key absent.
            params.put("positionId", positionId);
        } catch (JSONException ignored) {
        }
        post("position", params, listener, errorListener);
    }

    void fetchGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("global", new JSONObject(), listener, errorListener);
    }

    void fetchHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("highEcpm", new JSONObject(), listener, errorListener);
    }

    void fetchProdIdMapping(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("prodIdMapping", new JSONObject(), listener, errorListener);
    }

    void fetchPositionPayload(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("payload", new JSONObject(), listener, errorListener);
    }

    void fetchPositionBundle(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("bundle", new JSONObject(), listener, errorListener);
    }
}
