/*
 * Gives SDK callers coin and user-info operations that forward to the IUserService found through
 * ServiceLocator, and turns the results into ISceneAdObserver callbacks. Results arrive as
 * UserEvent objects on the default EventBus, so the constructor registers this object and
 * onDestroy must be called to unregister it. handleEvent runs on the main thread and maps event
 * codes to observer methods.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SDK外观类
 *
 */
public class SceneAdFacade {

    private ISceneAdObserver observer;

    private IUserService userService;

    public SceneAdFacade(Context context, ISceneAdObserver sceneAdObserver) {
        observer = sceneAdObserver;
        // Registration must happen before any call below, or the result events would not reach
        // handleEvent.
        EventBus.getDefault().register(this);
        userService = ServiceLocator.getService(IUserService.class);
    }
    /**
     * 删除用户金币
     * @param coinConsume 删除的用户金币，单位:个。
     * @param taskCode    任务编号
     * @param packageName 模块包名
     */
    public void minusCoin(int coinConsume, int taskCode, String packageName) {
        userService.subtractCoin(coinConsume, taskCode, packageName);
    }
    /**
     * 添加用户金币
     *
     * @param coinAdd     添加的用户金币，单位:个。
     * @param taskCode    任务编号
     * @param packageName 模块包名
     */
    public void addCoin(int coinAdd, int taskCode, String packageName) {
        // The fourth argument is passed as null; the outcome comes back as event code 12 or 13.
        userService.addCoin(coinAdd, taskCode, packageName,null);
    }




    /**
     * 从网络获取用户信息，结果通过 ISceneAdObserver 回调
     */
    public void getUserInfo() {
        userService.getUserInfoFromNet(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserEvent userEvent) {
        // Null events and a missing observer are dropped silently.
        if (userEvent == null) {
            return;
        }
        if (observer == null) {
            return;
        }
        int code = userEvent.getWhat();

        LogUtils.logd(null, StringDecoder.decode("YlVQXFV5UXNSUlBSFdSkjtC9g9eHvtOznwIV") + code);

        // Codes not listed here are ignored. For 12 and 22 the new coin total from the data is
        // also sent to onCoinChanged.
        switch (code) {
            case 2:
                UserInfoBean userInfoBean = (UserInfoBean) userEvent.getData();
                observer.userStateReturned(userInfoBean);
                break;
            case 13:
                String msg = (String) userEvent.getData();
                observer.onAddCoinFailed(msg);
                break;
            case 12:
                UserInfoBean coinInfoBean = (UserInfoBean) userEvent.getData();
                observer.onAddCoinSucceed(coinInfoBean.getAwardCoin());
                observer.onCoinChanged(coinInfoBean.getUserCoin());
                break;
            case 22:
                observer.onMinusCoinSucceed();
                UserInfoBean userInfoBeanMinus = (UserInfoBean) userEvent.getData();
                observer.onCoinChanged(userInfoBeanMinus.getUserCoin());
                break;
            case 23:
                observer.onMinusCoinFailed();
                break;
        }


    }

    /**
     * Must be called when the facade is no longer used, so the event bus releases it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
