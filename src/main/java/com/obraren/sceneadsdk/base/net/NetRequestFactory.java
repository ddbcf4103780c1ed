package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * Builder types of the SDK's requests.
 */
public class NetRequestFactory {

    /**
     * Base builder of the SDK's requests; it only passes the context and the creator on to
     * BaseNetRequest.Builder.
     */
    public static class Builder<R, T> extends BaseNetRequest.Builder<R, T> {
        public Builder(Context context, BaseNetRequest.Creator<R> creator) {
            super(context, creator);
        }
    }

    public static class RequestBuilder<R, T> extends Builder<R, T> {
        public RequestBuilder(Context context, BaseNetRequest.Creator<R> creator) {
            super(context, creator);
        }
    }

    /** Builder of a GET whose answer is text (ad-network notice URLs). */
    public static class Request extends RequestBuilder<NoticeUrlRequest, String> {
        public Request(Context context) {
            // The creator turns this builder into a NoticeUrlRequest when build() runs.
            super(context, NoticeUrlRequest::new);
        }

        public NoticeUrlRequest getRequest() {
            return build();
        }
    }
}
