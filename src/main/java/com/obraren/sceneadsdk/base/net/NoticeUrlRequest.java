package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * A request for a notice URL; made through {@link NetRequestFactory.Request}.
 */
public class NoticeUrlRequest extends NetRequest {
    /**
     * Package-private, so code outside this package gets a request through getInstance.
     */
    NoticeUrlRequest(BaseNetRequest.Builder<NoticeUrlRequest, ?> builder) {
        super(builder);
    }

    /**
     * Returns a new builder on every call; callers share nothing.
     */
    public static NetRequestFactory.Request getInstance(Context context) {
        return new NetRequestFactory.Request(context);
    }
}
