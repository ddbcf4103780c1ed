/*
 * Immutable error of a withdraw call: a numeric code and a message, both fixed at construction.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.data;

public class WithdrawError {
    private final int code;
    private final String msg;

    public WithdrawError(int code, String msg) {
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
