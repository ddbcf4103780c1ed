package com.obraren.sceneadsdk.support.functions.withdraw.data;

/**
 * Withdraw info of the user from the commerce server.
 */
public class WithdrawBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
