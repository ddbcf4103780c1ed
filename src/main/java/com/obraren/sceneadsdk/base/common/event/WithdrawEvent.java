/*
 * Bus event typed to carry a WithdrawBean; the one-argument constructor leaves the data null.
 */
package com.obraren.sceneadsdk.base.common.event;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawBean;

/**
 * Withdraw info request: 1 started, 2 got it, 3 failed.
 */
public class WithdrawEvent extends BaseBeanTask<WithdrawBean> {
    public WithdrawEvent(int what) {
        super(what);
    }

    public WithdrawEvent(int what, WithdrawBean bean) {
        super(what, bean);
    }
}
