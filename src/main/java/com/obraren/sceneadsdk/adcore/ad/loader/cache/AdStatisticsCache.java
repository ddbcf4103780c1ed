package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

public class AdStatisticsCache {
    private static volatile AdStatisticsCache instance;
    private LinkedTreeMap<String, StatisticsAdBean> adStatistics = new LinkedTreeMap<>();


    /**
     * 获取AdStatisticsCache实例化对象
     *
     * @return AdStatisticsCache
     */
    public static AdStatisticsCache getInstance() {
        if (instance == null) {
            synchronized (AdStatisticsCache.class) {
                if (instance == null) {
                    instance = new AdStatisticsCache();
                }
            }
        }
        return instance;
    }

    public StatisticsAdBean getAdStatistics(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return adStatistics.get(key);
    }

    public void putAdStatistics(String key, StatisticsAdBean value) {
        adStatistics.put(key, value);
    }
}
