package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

public class AdStatisticRequest extends BaseNetRequest {

    protected AdStatisticRequest(Context context) {
        super(context);
        StringDecoder.decode("");
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    protected void postErrorStat(int errorCode, String posId, String sdkType, String adId, String errorMsg, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    }
}
