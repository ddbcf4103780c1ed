package com.obraren.sceneadsdk.support.functions.withdraw.request;

/**
 * 提现需要的api接口类
 *
 */
public interface WithdrawApi {
}
