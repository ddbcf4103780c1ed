package com.obraren.sceneadsdk.support.functions.launcher;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;


public class NameRequest extends BaseNetRequest {

    protected NameRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    String funName = StringDecoder.decode("");

    protected void sendRequest(int functionId, Response.Listener<JSONObject> listener , Response.ErrorListener errorListener) {

        String url = buildUrl(funName);
        try {
            final JSONObject params = new JSONObject();

            params.put(StringDecoder.decode(""), ServiceLocator.get(IModuleSceneAdService.class).getPrdId());
            params.put(StringDecoder.decode(""), functionId);

            NetRequest2.Builder builder = newBuilder();
            builder.url(url);
            builder.params(params);
            builder.listener(listener);
            builder.errorListener(errorListener);
            builder.method(1);
            builder.build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
