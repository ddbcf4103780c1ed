/*
 * Reports a typed result on success, or a text message on failure.
 */
package com.obraren.sceneadsdk.base.net;

public interface NetCallback<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
