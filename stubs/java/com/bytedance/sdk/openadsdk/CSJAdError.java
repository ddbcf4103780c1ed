package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): only the
 * members the app calls. Every load delivers one plain placeholder ad (a grey view with the word
 * "Ad") through the SDK callbacks, so the load/show/click/close paths run.
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
