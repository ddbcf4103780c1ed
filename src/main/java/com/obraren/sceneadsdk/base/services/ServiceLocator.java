/*
 * Maps each service interface to one shared implementation, registered in the static block, so
 * every caller of getService gets the same instance. The module service reads AdCoreContext, and
 * the config service sums today's ad counts. The user service sends coin and info requests to the
 * commerce server, posting each result as a UserEvent on the EventBus and then passing it to the
 * caller's callback.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.loader.AdCountRecorder;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's built-in services, by interface.
 */
public class ServiceLocator {
    /**
     * Written only by the static block; getService reads it under the class lock.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IModuleSceneAdService.class, new ModuleService());
        SERVICES.put(ISdkConfigService.class, new SdkConfigService());
        SERVICES.put(IUserService.class, new UserService());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        // A type that the static block did not register gives null.
        return (T) SERVICES.get(type);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    private static class ModuleService implements IModuleSceneAdService {
        @Override
        public Application getApplication() {
            return AdCoreContext.getApplication();
        }

        @Override
        public String getPrdId() {
            return AdCoreContext.getPrdId();
        }
    }

    private static class SdkConfigService implements ISdkConfigService {
        @Override
        public String getCity() {
            // No city is known here; callers always get null.
            return null;
        }

        /** Ads shown today on all positions. */
        @Override
        public int getAdShowTimes(Context context) {
            AdCacheStore.PositionShowStats stats = AdCacheStore.getPositionShowStats();
            int sum = 0;
            // Counts are summed only if the stats were created today; older stats or a missing map
            // give 0. For example, counts of 2 and 3 on two positions give 5.
            if (DateUtils.isToday(stats.creationTime) && stats.adPositionCurrentShowCountMap != null) {
                for (Integer count : stats.adPositionCurrentShowCountMap.values()) {
                    sum += count;
                }
            }
            return sum;
        }

        @Override
        public int getAdClickTimes(Context context) {
            return AdCountRecorder.getInstance().getTodayClickCount();
        }
    }

    /** Coin account on the commerce server. */
    private static class UserService implements IUserService {
        /**
         * Every user call goes through here. okCode and failCode pick the UserEvent for success or
         * failure, and the event is posted before the callback runs, so bus subscribers hear the
         * result even when there is no callback.
         */
        private void post(String api, JSONObject params, int okCode, int failCode, NetCallback<UserInfoBean> callback) {
            NetRequest2.Builder builder = new NetRequest2.Builder(AdCoreContext.getContext());
            builder.setUrl(NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), "user", api));
            builder.setParams(params);
            builder.setSuccessListener(response -> {
                UserInfoBean bean = JSON.parseObject(response.toString(), UserInfoBean.class);
                EventBus.getDefault().post(new UserEvent(okCode, bean));
                if (callback != null) callback.onSuccess(bean);
            });
            builder.setErrorListener(error -> {
                EventBus.getDefault().post(new UserEvent(failCode, error.getMessage()));
                if (callback != null) callback.onFail(error.getMessage());
            });
            builder.build().request();
        }

        /**
         * If a put throws, the object built so far is still returned and sent.
         */
        private static JSONObject coinParams(int coin, int taskCode, String packageName) {
            JSONObject json = new JSONObject();
            try {
                json.put("coin", coin);
                json.put("taskCode", taskCode);
                json.put("packageName", packageName);
            } catch (JSONException ignored) {
            }
            return json;
        }

        @Override
        public void subtractCoin(int coin, int taskCode, String packageName) {
            // There is no callback, so the result of a deduction reaches others only as UserEvent
            // 22 or 23.
            post("subtractCoin", coinParams(coin, taskCode, packageName), 22, 23, null);
        }

        @Override
        public void addCoin(int coin, int taskCode, String packageName, NetCallback<UserInfoBean> callback) {
            post("addCoin", coinParams(coin, taskCode, packageName), 12, 13, callback);
        }

        @Override
        public void getUserInfoFromNet(NetCallback<UserInfoBean> callback) {
            // Each call's event codes differ by one: 2 and 3 here, 12 and 13 for addCoin, 22 and
            // 23 for subtractCoin.
            post("info", new JSONObject(), 2, 3, callback);
        }
    }
}
