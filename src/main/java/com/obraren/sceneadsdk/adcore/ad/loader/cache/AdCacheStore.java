package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.PositionConfigPayload;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.AdCacheErrorReporter;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   : 广告缓存存储
 */
public class AdCacheStore {

    //广告位配置的缓存的id
    private static final String positionCacheId = StringDecoder.decode("");

    //广告统计及配置缓存的id（同时也是全局配置的key）
    private static final String statsCacheId = StringDecoder.decode("");

    //广告配置
    private static final String adConfigKey = StringDecoder.decode("");

    //sourceId 集合缓存
    private static final String sourceIdCacheId = StringDecoder.decode("");

    private static final String adSourceIdListKey = StringDecoder.decode("");

    //高价位配置信息缓存
    private static final String highEcpmConfigKey = StringDecoder.decode("");


    //广告位展示次数 PositionShowStats
    private static final String positionShowStatsKey = StringDecoder.decode("");
    //type展示次数 TypeShowStats
    private static final String typeShowStatsKey = StringDecoder.decode("");
    //每个sourceId展示的次数
    private static final String sourceShowStatsKey = StringDecoder.decode("");
    /**
     * 获取到缓存的广告位配置
     *
     * @param positionId 广告位id
     */
    public static PositionConfigBean getPositionConfig(String positionId) {

        PositionConfigBean positionConfigBean = null;

        String positionResult = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(positionCacheId);
            positionResult = mmkv.decodeString(positionId, null);
            if (positionResult == null) {
                return null;
            }
            positionConfigBean = JSON.parseObject(positionResult, PositionConfigBean.class);
        } catch (Exception e) {
            //需要统计异常信息
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.positionId = positionId;
            statisticsAdBean.content = positionResult;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        if (positionConfigBean != null) {
            positionConfigBean.setCache(true);
        }
        return positionConfigBean;
    }

    /**
     * 缓存广告位配置
     *
     * @param positionStr      广告位id
     * @param positionConfigBean 广告位实体对象
     */
    public static void savePositionConfig(String positionStr, PositionConfigBean positionConfigBean) {
        try {
            String result = JSON.toJSONString(positionConfigBean);
            MMKVUtils.mmkvWithID(positionCacheId).encode(positionStr, result);
        } catch (Exception e) {

        }
    }


    /**
     * 缓存高位配置信息
     *
     * @param position 广告位配置信息
     */
    public static void saveHighEcpmPositionConfig(final HighEcpmPositionConfigBean position) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            String positionStr = JSON.toJSONString(position);
            mmkv.encode(highEcpmConfigKey, positionStr);
        } catch (Exception e) {

        }
    }

    /**
     * 高价位广告位配置
     */
    public static HighEcpmPositionConfigBean getHighEcpmPositionConfig() {
        String result = null;
        HighEcpmPositionConfigBean configBean = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            result = mmkv.decodeString(highEcpmConfigKey, null);
            configBean = JSON.parseObject(result, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        return configBean;
    }

    /**
     * 获取到缓存的广告配置
     */
    public static PositionConfigPayload getAdConfig() {
        String adConfigStr = null;
        PositionConfigPayload adConfig = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            adConfigStr = mmkv.decodeString(adConfigKey, null);
            adConfig = JSON.parseObject(adConfigStr, PositionConfigPayload.class);
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = adConfigStr;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }

        return adConfig;
    }


    public static void saveAdConfig(PositionConfigPayload payload) {
        if (payload == null) {
            return;
        }
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            String adConfigStr = JSON.toJSONString(payload);
            mmkv.encode(adConfigKey, adConfigStr);
        } catch (Exception e) {

        }
    }


    /**
     * 缓存全局配置
     *
     * @param globalConfig 全局配置
     */
    public static void saveGlobalConfig(GlobalConfigBean globalConfig) {
        if (globalConfig == null || globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }

        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            String result = JSON.toJSONString(globalConfig);
            mmkv.encode(statsCacheId, result);
        } catch (Exception e) {

        }
    }

    /**
     * 获取缓存的全局配置
     */
    public static GlobalConfigBean getGlobalConfig() {
        GlobalConfigBean globalConfig = null;
        String result = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            result = mmkv.decodeString(statsCacheId, null);
            globalConfig = JSON.parseObject(result, GlobalConfigBean.class);
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        return globalConfig;
    }

    /**
     * 缓存sourceId 集合
     *
     * @param sourceIdMap sourceIdMap
     */
    public static void saveSourceIdMap(Map<String, String> sourceIdMap) {

        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(sourceIdCacheId);
            String result = JSON.toJSONString(sourceIdMap);
            mmkv.encode(sourceIdCacheId, result);
        } catch (Exception e) {

        }
    }


    /**
     * 获取缓存的sourceId 集合
     */
    public static Map<String, String> getSourceIdMap() {
        Map<String, String> retMap = null;
        String result = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(sourceIdCacheId);
            result = mmkv.decodeString(sourceIdCacheId, null);
            retMap = JSON.parseObject(result, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        return retMap;
    }

    public static void saveAdSourceIdList(String originText) {
        if (TextUtils.isEmpty(originText)) {
            return;
        }
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            //解密后再缓存
            String targetText = com.obraren.sceneadsdk.crypto.core.util.TextCipher.decrypt(originText);
            mmkv.encode(adSourceIdListKey, targetText);
        } catch (Exception e) {
        }
    }

    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigMap() {
        Map<String, AdSourceIDConfig> idConfigMap = new HashMap<>();
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            String sourceIdListText = mmkv.decodeString(adSourceIdListKey);
            List<AdSourceIDConfig> adSourceIDConfigs = JSON.parseArray(sourceIdListText, AdSourceIDConfig.class);
            if (adSourceIDConfigs == null) {
                return idConfigMap;
            }
            for (AdSourceIDConfig idConfig : adSourceIDConfigs) {
                String key = idConfig.platform;
                if (key != null) {
                    idConfigMap.put(key.toUpperCase(), idConfig);
                }
            }
        } catch (Exception e) {
        }
        return idConfigMap;
    }


    /**
     * 缓存广告位展示次数
     */

    public static void asyncSavePositionShowStats(final PositionShowStats adPositionCurrentShowCountMap) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                savePositionShowStats(adPositionCurrentShowCountMap);
            }
        });

    }
    
    private static void savePositionShowStats(PositionShowStats adPositionCurrentShowCountMap) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            mmkv.encode(positionShowStatsKey, JSON.toJSONString(adPositionCurrentShowCountMap));
        } catch (Exception e) {
        }
    }

    private static void saveSourceShowStats(final SourceShowStats sourceShowStats) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            mmkv.encode(sourceShowStatsKey, JSON.toJSONString(sourceShowStats));
        } catch (Exception e) {
        }
    }

    public static void asyncSaveSourceShowStats(final SourceShowStats sourceShowStats) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                saveSourceShowStats(sourceShowStats);
            }
        });
    }

    public static void asyncSaveTypeShowStats(final TypeShowStats shows) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                saveTypeShowStats(shows);
            }
        });
    }

    /**
     * 获取广告位展示次数
     */
    @NonNull
    public static PositionShowStats getPositionShowStats() {
        PositionShowStats adCacheShow = null;
        String result = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            result = mmkv.decodeString(positionShowStatsKey);
            if (!TextUtils.isEmpty(result)) {
                adCacheShow = JSON.parseObject(result, PositionShowStats.class);
            }
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        if (adCacheShow == null) {
            adCacheShow = new PositionShowStats();
            adCacheShow.creationTime = System.currentTimeMillis();
            adCacheShow.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (adCacheShow.adPositionCurrentShowCountMap == null) {
            adCacheShow.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return adCacheShow;
    }


    private static void saveTypeShowStats(TypeShowStats sils) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            mmkv.encode(typeShowStatsKey, JSON.toJSONString(sils));
        } catch (Exception e) {
        }
    }

    public static SourceShowStats getSourceShowStats() {
        SourceShowStats sourceShowStats = null;
        String result = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            result = mmkv.decodeString(sourceShowStatsKey);
            sourceShowStats = JSON.parseObject(result, SourceShowStats.class);
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        if (sourceShowStats == null) {
            sourceShowStats = new SourceShowStats();
            sourceShowStats.creationTime = System.currentTimeMillis();
            sourceShowStats.sourceShowCountMap = new ConcurrentHashMap<>();
        }
        if (sourceShowStats.sourceShowCountMap == null) {
            sourceShowStats.sourceShowCountMap = new ConcurrentHashMap<>();
        }
        return sourceShowStats;
    }

    /**
     * 获取type展示次数
     */
    public static TypeShowStats getTypeShowStats() {
        TypeShowStats typeShowStats = null;
        String result = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(statsCacheId);
            result = mmkv.decodeString(typeShowStatsKey);
            typeShowStats = JSON.parseObject(result, TypeShowStats.class);
        } catch (Exception e) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.content = result;
            statisticsAdBean.message = StringDecoder.decode("");
            AdCacheErrorReporter.reportError(statisticsAdBean);
        }
        if (typeShowStats == null) {
            typeShowStats = new TypeShowStats();
            typeShowStats.creationTime = System.currentTimeMillis();
            typeShowStats.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowStats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowStats.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowStats.todayTypeShowCountMap == null) {
            typeShowStats.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowStats.totalTypeShowCountMap == null) {
            typeShowStats.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowStats.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowStats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return typeShowStats;
    }


    /**
     * 获取某个广告位对应的sdkstg
     *
     * @param positionId 广告位
     * @return 对应的sdkstg
     */
    public static String getStgIdForPosition(String positionId) {
        PositionConfigBean positionConfigBean = getPositionConfig(positionId);
        if (positionConfigBean == null || !TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            return null;
        }
        return positionConfigBean.getStgId();
    }

    public static class SourceShowStats {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String/*sourceId*/, Integer/*次数*/> sourceShowCountMap;
    }

    public static class PositionShowStats {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String/*广告位*/, Integer/*次数*/> adPositionCurrentShowCountMap;
    }

    public static class TypeShowStats {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer/*type*/, Integer/*次数*/> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer/*type*/, Integer/*次数*/> todayTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer/*type*/, Integer/*次数*/> todayTypeShowCountMapExcludeBingomobi;
    }
}
