package com.obraren.sceneadsdk.base.common.account;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;

/**
 * Result of a user/coin request: 2 user info, 12/13 add coin ok/failed, 22/23 subtract coin ok/failed.
 */
public class UserEvent extends BaseBeanTask<Object> {
    /**
     * data is an Object; the what code is the only hint of its kind.
     */
    public UserEvent(int what, Object data) {
        super(what, data);
    }
}
