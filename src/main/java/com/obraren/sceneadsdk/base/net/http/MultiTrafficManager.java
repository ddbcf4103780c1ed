package com.obraren.sceneadsdk.base.net.http;

import okhttp3.EventListener;

/**
 * Network event listeners of the SDK's OkHttp client (none beyond OkHttp's own).
 */
public class MultiTrafficManager {
    /**
     * Every call gets EventListener.NONE, so no network events are recorded.
     */
    public static EventListener.Factory createEventListenerFactory() {
        return call -> EventListener.NONE;
    }
}
