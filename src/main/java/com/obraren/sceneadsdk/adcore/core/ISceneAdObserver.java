package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * Results of the coin and user requests of {@link SceneAdFacade}.
 */
public interface ISceneAdObserver {
    void userStateReturned(UserInfoBean userInfo);

    void onAddCoinSucceed(int awardCoin);

    void onAddCoinFailed(String msg);

    void onCoinChanged(int userCoin);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();
}
