package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.NetCallback;

/**
 * The user's coin account; results also go out as UserEvent on the event bus.
 */
public interface IUserService {
    /**
     * Takes no callback; the outcome is seen only through the UserEvent posted on the event bus.
     */
    void subtractCoin(int coin, int taskCode, String packageName);

    void addCoin(int coin, int taskCode, String packageName, NetCallback<UserInfoBean> callback);

    void getUserInfoFromNet(NetCallback<UserInfoBean> callback);
}
