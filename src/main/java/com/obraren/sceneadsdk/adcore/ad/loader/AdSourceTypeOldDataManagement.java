package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.ExcludedAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于保存以前数据类型到新类型的映射
 */
public class AdSourceTypeOldDataManagement {
    public static final Map<String, Map<Integer, AdSourceType>> adTypeMapsBySource = new HashMap<>();

    static {
        Map<Integer, AdSourceType> adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(7, AdSourceType.FEED);
        adTypeMap.put(8, AdSourceType.SPLASH);
        adTypeMap.put(9, AdSourceType.INTERACTION);
        adTypeMap.put(10, AdSourceType.BANNER);
        adTypeMap.put(11, AdSourceType.INTERACTION);
        adTypeMap.put(12, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.INTERACTION);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FULL_VIDEO);
        adTypeMap.put(6, AdSourceType.INTERACTION);
        adTypeMap.put(7, AdSourceType.SPLASH);
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(12, AdSourceType.INTERACTION);
        adTypeMap.put(15, AdSourceType.INTERACTION);
        adTypeMap.put(16, AdSourceType.FEED);
        adTypeMap.put(17, AdSourceType.FEED);
        adTypeMap.put(20, AdSourceType.BANNER);
        adTypeMap.put(21, AdSourceType.BANNER);
        adTypeMap.put(23, AdSourceType.BANNER);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(2, AdSourceType.SPLASH);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(9, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(7, AdSourceType.BANNER);
        adTypeMap.put(8, AdSourceType.INTERACTION);
        adTypeMap.put(10, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FEED);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.BANNER);
        adTypeMap.put(5, AdSourceType.FULL_VIDEO);
        adTypeMap.put(6, AdSourceType.SPLASH);
        adTypeMap.put(7, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.BANNER);
        adTypeMap.put(2, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.OTHER);
        adTypeMap.put(3, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.OTHER);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.OTHER);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.FEED);
        adTypeMap.put(2, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.SPLASH);
        adTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(6, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FEED);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(7, AdSourceType.BANNER);
        adTypeMap.put(6, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FULL_VIDEO);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.OTHER);
        adTypeMap.put(7, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.BANNER);
        adTypeMap.put(2, AdSourceType.SPLASH);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(6, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.FEED);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.FULL_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.BANNER);
        adTypeMap.put(6, AdSourceType.FEED);
        adTypeMap.put(7, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.BANNER);
        adTypeMap.put(8, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(9, AdSourceType.FEED);
        adTypeMap.put(12, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);

        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(1, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        adTypeMapsBySource.put(StringDecoder.decode(""), adTypeMap);
    }

    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        AdSource source = adLoader.getSource();
        Map<Integer, AdSourceType> typeMap;
        AdSourceType adSourceType = null;
        if (source != null && !(source instanceof ExcludedAdSource)
                && (typeMap = adTypeMapsBySource.get(adLoader.getSource().getSourceType())) != null) {
            adSourceType = typeMap.get(adLoader.getAdType());
        }
        return adSourceType != null ? adSourceType : AdSourceType.OTHER;
    }

}
