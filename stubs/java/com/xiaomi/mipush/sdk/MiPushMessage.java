package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Xiaomi push's message bean (the MiPush SDK is not served by any registry). */
public class MiPushMessage implements Serializable {
    private String content;
    private Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only content and extra exist here. Xiaomi's MiPushMessage also carries the message id,
     * title, description and more.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
