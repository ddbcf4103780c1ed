package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.RegisteredAdSource;
import com.obraren.sceneadsdk.adsource.config.AdSourceConfigCache;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SourceManager {

    /**
     * 配置了就立即加载
     */
    private final String[] preloadKeys = new String[]{StringDecoder.decode("")};
    private boolean preloaded = false;
    private static SourceManager instance;

    private SceneAdParams adParams;

    private Map<String, AdSource> adSourceMap;
    private static final Map<String, Class<? extends AdSource>> sourceClassMap = new HashMap<>();

    /**
     * 已经注册的广告源名称
     */
    private Set<String> loadedSourceNames;

    private SourceManager(final SceneAdParams adParams) {
        this.adParams = adParams;
        this.loadedSourceNames = new HashSet<>();

        initSources();
    }

    public static SourceManager buildInstance(final SceneAdParams adParams) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(adParams);
                }
            }
        }

        return instance;
    }

    /**
     * 实例化广告源类并注册
     *
     * @param className，广告源名称
     * @param classVal，类的Class对象
     */
    private void addSourceClass(String className, Class<? extends AdSource> classVal) {
        AdSource adSource = null;

        try {
            adSource = classVal.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adSource != null) {
            adSourceMap.put(adSource.getSourceType(), adSource);
            loadedSourceNames.add(className.toUpperCase());
        }
    }

    private boolean checkVersion(String sourceType){
        //只有debug模式下才检测版本更新
        if (AdCoreContext.isDebug()) {
            AdReflectVersionUtils.VersionInfo reflectVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(sourceType);
            AdReflectVersionUtils.VersionInfo currentVersionInfo = AdReflectVersionUtils.getVersionInfo(sourceType);

            if(reflectVersionInfo != null){
                //若低于当前库版本，则抛异常
                if( reflectVersionInfo.getVersionCode() < currentVersionInfo.getVersionCode()){
                    throw new RuntimeException(StringDecoder.decode("") + sourceType + StringDecoder.decode("") + currentVersionInfo.getVersionName());
                }
            }
        }

        return true;
    }

    public static SourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        return instance;
    }

    private void registerSource(String sourceName, String... keys) {
        Class<? extends AdSource> className = sourceClassMap.get(sourceName);

        if (className == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if(!hasEmptyParam(keys)) {
            AdSource adSource = null;
            try {
                adSource = (AdSource) className.newInstance();
            } catch (Exception ignored) {
                ignored.printStackTrace();
                LogUtils.logw(null, className.getSimpleName() + StringDecoder.decode(""));
            }

            if (adSource != null) {
                adSourceMap.put(adSource.getSourceType(), adSource);
                loadedSourceNames.add(sourceName.toUpperCase());

                LogUtils.logi(null, StringDecoder.decode("") + adSource.getClass().getSimpleName());
            }
        }else{
            LogUtils.logw(null, StringDecoder.decode("") + className.getSimpleName() + StringDecoder.decode(""));
        }
    }

    private boolean shouldPreload() {
        if (AdCoreContext.getParams() == null) {
            return false;
        }
        if (AdCoreContext.getParams().isEnableInnerAttribution()) {
            return !DeviceActivator.getInstance().isNatureUser();
        } else {
            return !AdCoreContext.getParams().isForceNatureUser();
        }
    }

    private boolean hasEmptyParam(String... params) {
        if (params == null || params.length == 0) {
            return false;
        }

        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }

        return false;
    }

    private boolean loadSource(String adSourceType) {
        AdSource adSource = generateTargetAdSource(adSourceType);
        adSourceMap.put(adSourceType, adSource);

        return !(adSource instanceof FallbackAdSource);
    }

    /**
     * 尝试添加广告源
     *
     * @param adSourceType，添加的广告类型
     * @param params，参数
     */
    private boolean tryAddSource(String adSourceType, String... params) {
        if (hasEmptyParam(params)) {
            return false;
        }

        boolean value = loadSource(adSourceType);
        if(value){
            //若添加了该广告类，则判断版本
            if(checkVersion(adSourceType)) {
                loadedSourceNames.add(adSourceType.toUpperCase());
            }
        }

        return value;
    }

    private void initSources() {
        if (adSourceMap == null) {
            adSourceMap = new HashMap<>();
        } else {
            adSourceMap.clear();
        }

        List<String> enableSources = new ArrayList<>();

        //优量汇
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getGdtAppId());

        //穿山甲
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getCsjAppId());

        //穿山甲Mediation
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getCsjMediationAppId());

        //Mobvista
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getMobvistaAppId(), adParams.getMobvistaAppKey());

        //通玩
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getTongWanAppKey());

        //Adtalk
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getAdTalkAppKey());

        //快手
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getKuaiShouAppId());
        //sigmob
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getSigmobAppId(),adParams.getSigmobAppKey());
        //plb
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getPlbAppKey());
        //vloveplayer
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getVloveplayerAppId(), adParams.getVloveplayerApiKey());
        //宏意
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getHongYiAppId());
        //墨刻
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getMercuryMediaId(),adParams.getMercuryMediaKey());
        //oneway
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getOneWayAppId());
        //tuia
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getTuiaAppKey());
        //百度
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getBaiduAppId());
        //WangMai
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getWangMaiAppKey(),adParams.getWangMaiApptoken());
        //klein
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getKleinAppId());
        //mustang
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getMustangAppId());
        //inmobi
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getInmobiAppId());
        //邦果
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getBingomobiAppId());
        //iqiyi
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getIqiyiAppId());

        addIfEnabled(enableSources, StringDecoder.decode(""),StringDecoder.decode(""));

        //um
        addIfEnabled(enableSources, StringDecoder.decode(""), adParams.getUmAppKey(), adParams.getUmAppSecret());

        //已注册的广告源
        addSourceClass(StringDecoder.decode(""), RegisteredAdSource.class);

        //MobTech
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getMobTechAppKey(),adParams.getMobTechAppSecret());

        //oppo
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getOppoAppId());

        //vivo
        addIfEnabled(enableSources, StringDecoder.decode(""),adParams.getVivoAppId());

        addIfEnabled(enableSources, StringDecoder.decode(""),StringDecoder.decode(""));

        addIfEnabled(enableSources, StringDecoder.decode(""),StringDecoder.decode(""));

        StatisticsManager.getIns(AdCoreContext.getApplication()).doAdComponentContainStatistics(enableSources);

        if (shouldPreload()) {
            preload();
        }
    }

    /**
     * 若允许加载，则添加到数组中
     */
    private void addIfEnabled(List<String> enableSources, String source, String... params) {
        boolean ret = tryAddSource(source, params);
        if (ret) {
            enableSources.add(source);
        }
    }

    /**
     * 检查是否有动态更新的广告源
     */
    public void checkDynamicIds(){
        Map<String, AdSourceIDConfig> configs = AdSourceConfigCache.getInstance().getConfigs();
        for(String className: configs.keySet()){

            //过滤已经注册的类
            AdSourceIDConfig config = configs.get(className);
            if(!loadedSourceNames.contains(className) && config != null){
                List<String> ids = new ArrayList<>();
                if(!TextUtils.isEmpty(config.appId)){
                    ids.add(config.appId);
                }
                if(!TextUtils.isEmpty(config.appKey)){
                    ids.add(config.appKey);
                }
                if(!TextUtils.isEmpty(config.appSecret)){
                    ids.add(config.appSecret);
                }
                String[] idArray = ids.toArray(new String[0]);

                //打印出需要增加的广告类，方便测试
                if(AdCoreContext.isDebug()) {
                    String log = StringDecoder.decode("") + className + " " + config.toString();
                    LogUtils.logd(StringDecoder.decode(""), log);

                    log = StringDecoder.decode("") + className + " " + Arrays.toString(idArray);
                    LogUtils.logd(StringDecoder.decode(""), log);
                }

                if(sourceClassMap.containsKey(className)){
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    registerSource(config.platform, idArray);
                }else{
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    tryAddSource(config.platform, idArray);
                }
            }else{
                String log = StringDecoder.decode("") + className + StringDecoder.decode("");
                LogUtils.logd(StringDecoder.decode(""), log);
            }
        }
    }

    public AdSource generateTargetAdSource(String sourceName) {
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(sourceName);
        if (adSource != null) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + sourceName);
        } else {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + sourceName + StringDecoder.decode("") + sourceName + StringDecoder.decode(""));
            adSource = new FallbackAdSource(sourceName);
        }

        return adSource;
    }

    public AdSource getAdSource(String sourceName) {
        return adSourceMap.get(sourceName);
    }

    public List<AdSource> getAdSourceList(){
        return new ArrayList<>(adSourceMap.values());
    }

    /**
     * 设置个性化推荐开关
     */
    public void personalEnable(boolean enable) {
        if (adSourceMap == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }

        Collection<AdSource> values = adSourceMap.values();
        for (AdSource adSource : values) {
            adSource.personalEnable(enable);
        }
    }

    /**
     * 预加载广告
     */
    public void preload() {
        if (preloaded) {
            return;
        }

        for (String key : preloadKeys) {
            AdSource adSource = getAdSource(key);
            if (adSource != null && !adSource.isReady()) {
                synchronized (key) {
                    if (!adSource.isReady()) {
                        adSource.init(AdCoreContext.getApplication(), AdCoreContext.getParams());
                    }
                }
            }
        }
        preloaded = true;
    }
}
