/*
 * Carries a server error code and message as a Volley error; getMessage returns only the message
 * given to setMessage, so it is null until that call.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * An answer of the SDK server whose code is not 0.
 */
public class StarbabaServerError extends VolleyError {
    private int errorCode;
    private String message;

    public StarbabaServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
