/*
 * Mutable holder of two coin counts, the user's coins and the awarded coins; both are plain ints
 * that stay 0 until set.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * The user's coin account.
 */
public class UserInfoBean {
    private int userCoin;
    private int awardCoin;

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
