package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * A JSON request of the SDK server built from {@link BaseNetRequest#newBuilder()}.
 */
public class NetRequest2 extends NetRequest {
    NetRequest2(BaseNetRequest.Builder<NetRequest2, ?> builder) {
        super(builder);
    }

    public void request() {
        send();
    }

    /**
     * Set params: without a body the answer is a String, not the JSONObject this Builder's
     * listener type expects.
     */
    public static class Builder extends NetRequestFactory.Builder<NetRequest2, JSONObject> {
        public Builder(Context context) {
            super(context, NetRequest2::new);
        }
    }
}
