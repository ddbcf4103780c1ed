package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBundle;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.PositionConfigPayload;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位配置管理器
 */
public class PositionConfigController {

    private static volatile PositionConfigController instance;
    private PositionConfigRemoteSource remoteSource;

    static {
        StringDecoder.decode("");
    }

    private PositionConfigController(Context context) {
        context = context.getApplicationContext();

        remoteSource = new PositionConfigRemoteSource(context);
        init();
    }

    /**
     * 获取单例对象
     *
     * @param context context
     * @return PositionConfigController
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }

        return instance;
    }

    private void init() {
    }

    public void requestPositionPayload(final NetCallback<PositionConfigPayload> callback) {
        remoteSource.fetchPositionPayload(jsonObject -> PositionConfigController.notifyPositionPayloadSuccess(callback, jsonObject), volleyError -> notifyPositionPayloadFail(callback, volleyError));

    }

    public void requestPositionBundle(final NetCallback<PositionConfigBundle> callback) {
        remoteSource.fetchPositionBundle(jsonObject -> PositionConfigController.notifyBundleSuccess(callback, jsonObject), volleyError -> notifyBundleFail(callback, volleyError));
    }


    /**
     * 请求服务器获取广告位配置，并保存当前成功广告位配置信息为备份
     * @param adProductId 广告产品ID
     * @param adPositionId 广告位ID
     * @param listener
     */
    public void loadPositionConfig(final String adProductId, String adPositionId, IPositionConfigListener listener) {
        final IPositionConfigListener finalListener = listener;
        remoteSource.fetchPositionConfig(adPositionId, response -> onNetConfigResponse(adPositionId, adProductId, finalListener, response), error -> onNetConfigError(adPositionId, adProductId, finalListener, error));
    }

    public void requestGlobalConfig(final NetCallback<GlobalConfigBean> listener) {
        remoteSource.fetchGlobalConfig(response -> PositionConfigController.notifyGlobalConfigSuccess(listener, response), error -> notifyGlobalConfigFail(listener, error));
    }

    public void requestHighEcpmConfig(final NetCallback<HighEcpmPositionConfigBean> listener) {
        remoteSource.fetchHighEcpmConfig(response -> notifyHighEcpmSuccess(listener, response), error -> notifyHighEcpmFail(listener, error));
    }

    public void requestProdIdMapping(final NetCallback<List<AdProdID2PosAdIDBean>> listener) {
        remoteSource.fetchProdIdMapping(response -> notifyProdIdSuccess(listener, response), error -> notifyProdIdFail(listener, error));
    }

    private static void notifyProdIdFail(NetCallback<List<AdProdID2PosAdIDBean>> callback, VolleyError error) {
        callback.onFail(null);
    }

    private static void notifyProdIdSuccess(NetCallback<List<AdProdID2PosAdIDBean>> callback, JSONObject data) {
        JSONArray res = data.optJSONArray(StringDecoder.decode(""));
        if (res == null) {
            callback.onFail(null);
        } else {
            callback.onSuccess(JSON.parseArray(res.toString(), AdProdID2PosAdIDBean.class));
        }
    }

    private void notifyHighEcpmSuccess(NetCallback<HighEcpmPositionConfigBean> callback, JSONObject jsonObject) {
        HighEcpmPositionConfigBean configBean = JSON.parseObject(jsonObject.toString(), HighEcpmPositionConfigBean.class);
        if (configBean != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successItems = configBean.successItems;
            if (successItems != null) {
                for (PositionConfigBean item : successItems) {
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName()); // 广告位名称 采用广告池的
                    applyPositionInfo(null, item.getAdPoolId(), item, item.getAdConfig()); // 单独广告池的广告位ID设置为广告池ID
                    applyPositionInfo(null, item.getAdPoolId(), item, item.getBidConfigs()); // 单独广告池的广告位ID设置为广告池ID
                }
            }

            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorItems = configBean.errorItems;
            if (errorItems != null) {
                for (PositionConfigBean item : errorItems) {
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName()); // 广告位名称 采用广告池的
                    applyPositionInfo(null, item.getAdPoolId(), item, item.getAdConfig()); // 单独广告池的广告位ID设置为广告池ID
                    applyPositionInfo(null, item.getAdPoolId(), item, item.getBidConfigs()); // 单独广告池的广告位ID设置为广告池ID
                }
            }
        }

        callback.onSuccess(configBean);
    }


    private static void notifyHighEcpmFail(NetCallback<HighEcpmPositionConfigBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void notifyGlobalConfigSuccess(NetCallback<GlobalConfigBean> callback, JSONObject data) {
        callback.onSuccess(JSON.parseObject(data.toString(), GlobalConfigBean.class));
    }

    private static void notifyGlobalConfigFail(NetCallback<GlobalConfigBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void notifyPositionPayloadSuccess(NetCallback<PositionConfigPayload> callback, JSONObject response) {
        callback.onSuccess(JSON.parseObject(response.toString(), PositionConfigPayload.class));

    }

    private static void notifyBundleSuccess(NetCallback<PositionConfigBundle> callback, JSONObject response) {
        callback.onSuccess(JSON.parseObject(response.toString(), PositionConfigBundle.class));
    }

    private static void notifyPositionPayloadFail(NetCallback<PositionConfigPayload> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }

    private static void notifyBundleFail(NetCallback<PositionConfigBundle> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }


    private void onNetConfigResponse(String adPositionId, String adProductId, IPositionConfigListener finalListener, JSONObject response) {
        //解析广告位配置数据
        PositionConfigBean localCache = null;
        PositionConfigBean toConfig = null;
        if (response != null) {
            toConfig = JSON.parseObject(response.toString(), PositionConfigBean.class);
            toConfig.setLocalCacheConfig(false);

            if (toConfig.isUsePreStg()) {
                // 开启了使用预加载配置，尝试读取缓存的配置
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + adPositionId);
                localCache = AdCacheStore.getPositionConfig(adPositionId);
                if (localCache != null && AdCoreContext.isDebug()) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(localCache));
                }
            }
        }

        // 有缓存配置时优先分发缓存配置
        dispatchConfig(adProductId, adPositionId, finalListener, localCache == null ? toConfig : localCache);

        //如果广告位配置为非预加载配置，缓存该广告位配置
        if (toConfig != null && !toConfig.isUsePreStg()) {
            AdCacheStore.savePositionConfig(adPositionId, toConfig);
        }
    }

    /**
     * 设置广告位配置其他相关信息，比如播放ID和平台广告位ID对应关系等信息
     *
     * @param adProductId adProductId
     * @param adPositionId  广告位ID
     * @param fromConfig 新的广告位配置信息
     * @param configs    要填充的广告配置列表
     */
    private void applyPositionInfo(final String adProductId, final String adPositionId, final PositionConfigBean fromConfig, ArrayList<PositionConfigBean.PositionConfigItem> configs) {
        if (configs == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem config : configs) {
            // 设置唯一广告平台广告ID和播放平台广告ID的对应关系

            config.setVAdPosId(fromConfig.getVAdPosId());
            config.setVadPosName(fromConfig.getVadPosName());
            config.setAdProductID(adProductId);
            config.setAdPositionID(adPositionId);
            config.setStgId(fromConfig.getStgId());
            config.setStgName(fromConfig.getStgName());
            config.setCrowdId(fromConfig.getCrowdId());
            config.setModuleId(fromConfig.getModuleId());
            config.setModuleName(fromConfig.getModuleName());
            // 填充广告位名称
            config.setCpAdPosId(fromConfig.getCpAdPosId());
            config.setAdPosName(fromConfig.getAdPosName());
            // 填充广告位类型
            config.setAdPositionType(fromConfig.getAdPositionType());
            config.setAdPositionTypeName(fromConfig.getAdPositionTypeName());

            // 填充广告位对应的总共最大展示次数，用于控制展示广告展示次数
            config.setMaxShowCount(fromConfig.getShowLimit());

            config.setEcpmLimit(fromConfig.getEcpmLimit());
            // 是否要静音
            config.setMuted(fromConfig.getMuted());
        }
    }

    /**
     * 分发广告位配置给调用方
     *
     * @param adProductId    产品ID
     * @param adPositionId   广告位ID
     * @param loadListener   配置结果回调接口
     * @param positionConfig 广告位配置
     */
    private void dispatchConfig(String adProductId, String adPositionId, IPositionConfigListener loadListener, PositionConfigBean positionConfig) {
        if (loadListener == null) {
            return;
        }
        if (positionConfig == null) {
            loadListener.onGetConfigFail(-1, StringDecoder.decode(""));
        } else {
            if (positionConfig.isEmpty()) {
                // 空配置但带有策略ID时仍视为成功
                if (!TextUtils.isEmpty(positionConfig.getStgId())) {
                    loadListener.onGetConfigSuccess(positionConfig);
                } else {
                    loadListener.onGetConfigFail(-1, StringDecoder.decode(""));
                }
            } else {
                // 将广告位信息批量设置到各配置项中
                applyPositionInfo(adProductId, adPositionId, positionConfig, positionConfig.getAdConfig());
                applyPositionInfo(adProductId, adPositionId, positionConfig, positionConfig.getBidConfigs());

                // 分发广告位配置到对应的监听者
                loadListener.onGetConfigSuccess(positionConfig);
            }
        }
    }

    private void onNetConfigError(String adPositionId, String adProductId, IPositionConfigListener finalListener, VolleyError volleyError) {
        PositionConfigBean toConfig = AdCacheStore.getPositionConfig(adPositionId);
        if (toConfig != null) {
            toConfig.setLocalCacheConfig(true);
            dispatchConfig(adProductId, adPositionId, finalListener, toConfig);
            return;
        }

        String error = volleyError.getMessage();
        int errorCode = -1;
        if (volleyError instanceof StarbabaServerError) {
            error = StringDecoder.decode("") + error;
            errorCode = ((StarbabaServerError) volleyError).getErrorCode();
        } else if (volleyError instanceof ParseError) {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] elements = volleyError.getStackTrace();
            for (StackTraceElement e : elements) {
                sb.append(StringDecoder.decode(""));
                sb.append(e.toString());
            }

            error += sb.toString();
        }

        if (finalListener != null) {
            finalListener.onGetConfigFail(errorCode, error);
        }
    }
}
