package com.huawei.hms.push;

/** Stand-in for Huawei HMS push's message (HMS is not served by Maven Central). */
public class RemoteMessage {
    private final String messageId;
    private final String data;

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }
}
