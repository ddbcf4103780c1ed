package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.AdStatisticsHelper;
import com.obraren.sceneadsdk.PlatformLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.SeqIdGenerator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.Map;

/**
 * AdLoader工厂类。
 */
public class AdLoaderFactory {

    /**
     * 根据广告源，以及广告类型，实例化不同的AdLoader。
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionSourceItem,
                                              IAdListener iAdListener, AdWorkerParams adWorkerParams, String position) {
        // 平台广告类型
        AdLoader adLoader = PlatformLoaderFactory.createLoader(context,
                adSource, positionSourceItem, iAdListener, adWorkerParams, position);
        if (adLoader != null) {
            return adLoader;
        }

        // 组件广告类型
        adLoader = AdComponentLoaderFactory.createLoader(context,
                adSource, positionSourceItem, iAdListener, adWorkerParams, position);
        if (adLoader != null) {
            return adLoader;
        }

        // 都不支持时返回默认的loader
        return new DefaultAdLoader(context, adSource, positionSourceItem, iAdListener, adWorkerParams, position);
    }

    /**
     * 创建竞价组与按优先级分层的非竞价组，竞价组存在时把非竞价链挂在竞价组之后返回
     */
    public static LoaderStratifyGroup createLoaderStratifyGroup(LoaderGroupArgs args) {
        String sessionId = args.sessionId;
        boolean preLoad = args.preLoad;
        Context context = args.context;
        PositionConfigBean positionConfigBean = args.positionConfig;
        AdWorker adWorker = args.worker;
        String position = adWorker.getPosition();
        IAdListener2 iAdListener = adWorker.getADListener();
        AdWorkerParams adWorkerParams = adWorker.getParams();
        SceneAdRequest sceneAdRequest = args.adRequest;
        long requestTimeCost = args.requestTimeCost;
        // 当次加载随机Id
        int randomCsjSeqId = SeqIdGenerator.nextSeqId();
        LogUtils.logd(null, StringDecoder.decode("") + position
                + StringDecoder.decode("")
                + randomCsjSeqId);
        int adPositionType = positionConfigBean.getAdPositionType();
        GlobalConfigBean.PositionLimit globalConfig = EcpmAdjustConfig.getInstance().getGlobalConfig(adPositionType);
        int maxCacheTime = globalConfig.cacheExpireTime;
        int groupSingleWaitTime = globalConfig.waitTime;
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfigBean.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfigBean.getAdConfig();
        NormalBiddingStratifyGroup loadPriorityGroup = null;
        PreloadBiddingStratifyGroup loadPriorityGroup4Preload = null;
        LoaderLimitChecker loaderLimitChecker = new LoaderLimitChecker();
        // 以下是处理竞价广告的情况
        for (PositionConfigBean.PositionConfigItem positionSourceItem : bidConfigs) {
            AdLoader adLoader = createLoaderForPlatform(sessionId,
                    context, positionSourceItem, iAdListener, adWorkerParams, sceneAdRequest,
                    requestTimeCost, position, adWorker,
                    maxCacheTime);
            if (adLoader == null) {
                String adPlatform = positionSourceItem.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
                LogUtils.loge(null, adPlatform + StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String adId = positionSourceItem.getAdId();
                LogUtils.logi(StringDecoder.decode(""), adId);
                if (loaderLimitChecker.checkRemainingQuota(positionSourceItem)) {
                    AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 1);
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                }
                if (loaderLimitChecker.checkPositionLimit(positionSourceItem)) {
                    AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 2);
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                }
                if (loaderLimitChecker.checkPlatformQuota(positionSourceItem)) {
                    AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 3);
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                }
                // 允许参与加载
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                adLoader.setLimitConfig(positionConfigBean);
                if (!adLoader.isSupportCalculateECPM()) {
                    continue;
                }
                // 构建分层组参数
                StratifyGroupParams buildParams = new StratifyGroupParams();
                buildParams.setWorker(adWorker);
                buildParams.setPriority(0);
                buildParams.setPosition(position);
                buildParams.setAdListener(iAdListener);
                buildParams.setContext(context);
                buildParams.setParams(adWorkerParams);
                buildParams.setStgId(positionConfigBean.getStgId());
                buildParams.setPositionType(adPositionType);
                buildParams.setSessionId(sessionId);
                if (preLoad) {
                    if (!adLoader.isSupportPreLoad()) {
                        AdStatisticsHelper.recordError(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                        LogUtils.loge(null, StringDecoder.decode("") + positionSourceItem.getAdPlatform());
                    } else {
                        if (loadPriorityGroup4Preload == null) {
                            loadPriorityGroup4Preload = new PreloadBiddingStratifyGroup(buildParams);
                            loadPriorityGroup4Preload.setWaitTime(groupSingleWaitTime);
                        }
                        loadPriorityGroup4Preload.add(adLoader);
                        adLoader.getStatisticsAdBean().setStratifyBestWaiting(loadPriorityGroup4Preload.getBestWaiting());
                    }
                } else {
                    if (loadPriorityGroup == null) {
                        loadPriorityGroup = new NormalBiddingStratifyGroup(buildParams);
                        loadPriorityGroup.setWaitTime(groupSingleWaitTime);
                    }
                    loadPriorityGroup.add(adLoader);
                    adLoader.getStatisticsAdBean().setStratifyBestWaiting(loadPriorityGroup.getBestWaiting());
                }
            }
        }

        // 非竞价链的头和尾
        PriorityStratifyGroup tabTempAdLink = null;
        LoaderStratifyGroup tabAdGroup = null;
        int currentPriority = -1;
        String targetCSJPrimeId = null;
        for (PositionConfigBean.PositionConfigItem adRule : adConfig) {
            Double thirdEcpm = adRule.getThirdEcpm();
            if (adWorker.isFillHighEcpmMode() && adWorker.getLowestEcmp() != null && thirdEcpm != null && adWorker.getLowestEcmp() >= thirdEcpm) {
                continue;
            }
            AdLoader adLoader = createLoaderForPlatform(sessionId,
                    context, adRule, iAdListener, adWorkerParams, sceneAdRequest,
                    requestTimeCost, position, adWorker,
                    maxCacheTime);
            if (adLoader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + adRule.getAdPlatform());
                continue;
            }

            if (preLoad && !adLoader.isSupportPreLoad()) {
                AdStatisticsHelper.recordError(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + adRule.getAdPlatform());
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = adRule.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);
            if (loaderLimitChecker.checkRemainingQuota(adRule)) {
                AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (loaderLimitChecker.checkPositionLimit(adRule)) {
                AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (loaderLimitChecker.checkPlatformQuota(adRule)) {
                AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            // 设置默认的记录展示次数为false
            adLoader.setNeedRecordShowCount(false);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String recordShowCountKey = adRule.getRecordShowCountKey();
            if (recordShowCountKey != null) {
                String keyMessage = StringDecoder.decode("") + recordShowCountKey;
                LogUtils.logi(StringDecoder.decode(""), keyMessage);
                int ecpmLimit = positionConfigBean.getEcpmLimit();
                String ecpmLimitMessage = StringDecoder.decode("") + ecpmLimit;
                LogUtils.logi(StringDecoder.decode(""), ecpmLimitMessage);
                if (ecpmLimit != Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    String thirdEcpmMessage = StringDecoder.decode("") + thirdEcpm;
                    LogUtils.logi(StringDecoder.decode(""), thirdEcpmMessage);
                    if (thirdEcpm != null) {
                        if (thirdEcpm >= ecpmLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            int maxShowCount = adRule.getMaxShowCount();
                            String maxShowCountMessage = StringDecoder.decode("") + maxShowCount;
                            LogUtils.logi(StringDecoder.decode(""), maxShowCountMessage);
                            int showCount = AdCountRecorder.getInstance()
                                    .getShowCount(recordShowCountKey);
                            String showCountMessage = StringDecoder.decode("") + showCount;
                            LogUtils.logi(StringDecoder.decode(""), showCountMessage);
                            adLoader.setNeedRecordShowCount(true);
                            if (showCount >= maxShowCount) {
                                AdStatisticsHelper.markStatistics(adLoader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                continue;
                            }
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        // 没有预估ecpm
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = adRule.getAdPlatform();
            if (StringDecoder.decode("").equals(adPlatform)) {
                // 同一平台的loader共用第一个出现的广告id
                if (targetCSJPrimeId == null) {
                    targetCSJPrimeId = adRule.getAdId();
                    LogUtils.logd(null, StringDecoder.decode("") + position
                            + StringDecoder.decode("")
                            + randomCsjSeqId
                            + StringDecoder.decode("")
                            + targetCSJPrimeId);
                }
                adLoader.targetCSJPrimeId = targetCSJPrimeId;
                adLoader.randomCsjSeqId = randomCsjSeqId;
            }
            adLoader.setLimitConfig(positionConfigBean);
            int adPosPriority = adRule.getPriorityS();
            // 优先级变化时新建一个分层组并接到链尾
            if (currentPriority != adPosPriority) {
                currentPriority = adPosPriority;
                StratifyGroupParams buildParams = new StratifyGroupParams();
                buildParams.setWorker(adWorker);
                buildParams.setPriority(adPosPriority);
                buildParams.setPosition(position);
                buildParams.setAdListener(iAdListener);
                buildParams.setContext(context);
                buildParams.setParams(adWorkerParams);
                buildParams.setStgId(positionConfigBean.getStgId());
                buildParams.setSessionId(sessionId);
                buildParams.setPositionType(adPositionType);

                PriorityStratifyGroup newGroup;
                if (preLoad) {
                    PreloadPriorityStratifyGroup preloadGroup = new PreloadPriorityStratifyGroup(buildParams);
                    if (loadPriorityGroup4Preload != null) {
                        preloadGroup.linkBiddingGroup(loadPriorityGroup4Preload);
                    }
                    preloadGroup.setWaitTime(groupSingleWaitTime);
                    newGroup = preloadGroup;
                } else {
                    newGroup = new NormalPriorityStratifyGroup(buildParams);
                    if (loadPriorityGroup != null) {
                        newGroup.linkBiddingGroup(loadPriorityGroup);
                    }
                    newGroup.setWaitTime(groupSingleWaitTime);
                }
                if (tabTempAdLink == null) {
                    tabTempAdLink = newGroup;
                    tabAdGroup = tabTempAdLink;
                } else {
                    tabAdGroup.append(newGroup);
                    tabAdGroup = newGroup;
                }
            }

            tabAdGroup.add(adLoader);
            adLoader.getStatisticsAdBean().setStratifyBestWaiting(tabAdGroup.getBestWaiting());
        }

        applyTargetIds(loadPriorityGroup, loadPriorityGroup4Preload, targetCSJPrimeId,
                randomCsjSeqId, position);
        if (preLoad) {
            if (loadPriorityGroup4Preload != null) {
                if (tabTempAdLink != null) {
                    loadPriorityGroup4Preload.attachChain(tabTempAdLink);
                }
                return loadPriorityGroup4Preload;
            }
            return tabTempAdLink;
        } else {
            if (loadPriorityGroup != null) {
                if (tabTempAdLink != null) {
                    loadPriorityGroup.attachChain(tabTempAdLink);
                }
                return loadPriorityGroup;
            }
            return tabTempAdLink;
        }

    }

    private static final class LoaderLimitChecker {

        public boolean checkPositionLimit(PositionConfigBean.PositionConfigItem positionSourceItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = positionSourceItem.getAdPlatform();
            int adPositionType = positionSourceItem.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            GlobalConfigBean.StratifyConfig stratifyConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (stratifyConfig == null) {
                return false;
            }
            GlobalConfigBean.StratifyConfig.StratifyRule stratifyRule = stratifyConfig.getRule();
            if (stratifyRule == null) {
                return false;
            }
            if (stratifyConfig.isEnabled()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                int curAdPositionShowCount = AdCountRecorder.getInstance()
                        .getPositionShowCount(adPositionType);
                Map<Integer, Integer> positionLimits = stratifyConfig.getPositionLimits();
                if (positionLimits.containsKey(adPositionType)) {
                    Integer positionLimit = positionLimits.get(adPositionType);
                    if (positionLimit != null) {
                        String positionLimitMessage = StringDecoder.decode("") + adPositionType
                                + StringDecoder.decode("") + positionLimit;
                        LogUtils.logi(StringDecoder.decode(""), positionLimitMessage);
                        String positionShowCountMessage = StringDecoder.decode("") + adPositionType
                                + StringDecoder.decode("") + curAdPositionShowCount;
                        LogUtils.logi(StringDecoder.decode(""), positionShowCountMessage);
                        // 有限制并且超过
                        if (positionLimit > 0 && curAdPositionShowCount >= positionLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            return true;
                        } else if (positionLimit > 0) {
                            String message = StringDecoder.decode("") + adPositionType
                                    + StringDecoder.decode("");
                            LogUtils.logi(StringDecoder.decode(""), message);
                        }
                    }
                } else {
                    String message = StringDecoder.decode("") + adPositionType
                            + StringDecoder.decode("");
                    LogUtils.logi(StringDecoder.decode(""), message);
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * 检查剩余配额
         *
         * @return 剩余配额已经足够，不参与此次加载
         */
        public boolean checkRemainingQuota(PositionConfigBean.PositionConfigItem positionSourceItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = positionSourceItem.getAdPlatform();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            GlobalConfigBean.StratifyConfig stratifyConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (stratifyConfig == null) {
                return false;
            }
            GlobalConfigBean.StratifyConfig.StratifyRule stratifyRule = stratifyConfig.getRule();
            if (stratifyRule == null) {
                return false;
            }
            int threshold = stratifyRule.threshold;
            if (threshold > 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String thresholdMessage = StringDecoder.decode("") + threshold;
                LogUtils.logi(StringDecoder.decode(""), thresholdMessage);
                int mPlatformTotalQuota = AdCountRecorder.getInstance()
                        .getPlatformTotalQuota();
                int mTotalRequest = AdCountRecorder.getInstance()
                        .getPlatformRequestCount(StringDecoder.decode(""));
                String mPlatformTotalQuotaMessage = StringDecoder.decode("") + mPlatformTotalQuota;
                LogUtils.logi(StringDecoder.decode(""), mPlatformTotalQuotaMessage);
                String mTotalRequestMessage = StringDecoder.decode("") + mTotalRequest;
                LogUtils.logi(StringDecoder.decode(""), mTotalRequestMessage);
                int remain = mPlatformTotalQuota - mTotalRequest;
                String remainMessage = StringDecoder.decode("") + remain;
                LogUtils.logi(StringDecoder.decode(""), remainMessage);
                if (remain >= threshold) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * 按广告平台配额限制
         *
         * @return 触发了广告平台每天配额限制，不参与此次加载
         */
        public boolean checkPlatformQuota(PositionConfigBean.PositionConfigItem positionSourceItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = positionSourceItem.getAdPlatform();
            GlobalConfigBean.StratifyConfig stratifyConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (stratifyConfig == null) {
                return false;
            }
            GlobalConfigBean.StratifyConfig.StratifyRule stratifyRule = stratifyConfig.getRule();
            if (stratifyRule == null) {
                return false;
            }

            // 按平台取对应的每日配额
            int platformLimit = -1;
            if (adPlatform.equals(StringDecoder.decode(""))) {
                platformLimit = stratifyRule.quota0;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                platformLimit = stratifyRule.quota1;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                platformLimit = stratifyRule.quota2;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                platformLimit = stratifyRule.quota3;
            }

            if (platformLimit > 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String platformLimitMessage = StringDecoder.decode("") + adPlatform
                        + StringDecoder.decode("") + platformLimit;
                LogUtils.logi(StringDecoder.decode(""), platformLimitMessage);
                int mTotalRequest = AdCountRecorder.getInstance()
                        .getPlatformRequestCount(adPlatform);
                String message = StringDecoder.decode("") + mTotalRequest;
                LogUtils.logi(StringDecoder.decode(""), message);
                // 触发限制
                if (mTotalRequest >= platformLimit) {
                    String report = StringDecoder.decode("") + adPlatform
                            + StringDecoder.decode("");
                    LogUtils.logi(StringDecoder.decode(""), report);
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    String report = StringDecoder.decode("") + adPlatform
                            + StringDecoder.decode("");
                    LogUtils.logi(StringDecoder.decode(""), report);
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }
    }

    private static AdLoader createLoaderForPlatform(String sessionId, Context context,
                                                    PositionConfigBean.PositionConfigItem rule,
                                                    IAdListener2 listener, AdWorkerParams params, SceneAdRequest adRequest
            , long timeCost, String position, AdWorker adWorker, int adParams) {
        String platformName = rule.getAdPlatform();
        AdSource platformSource = SourceManager.getInstance().getAdSource(platformName);
        if (platformSource == null) {
            LogUtils.loge(null, StringDecoder.decode("") + platformName);
            // 仅用于上报未匹配广告源的错误
            FallbackAdSource defaultSource = new FallbackAdSource(platformName);
            AdLoader jabberwockerAdsLoader = new DefaultAdLoader(context, defaultSource, rule,
                    listener, params, position);
            AdStatisticsHelper.recordError(jabberwockerAdsLoader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }
        AdLoader adLoader = createLoader(context, platformSource, rule,
                listener, params, position);
        adLoader.setSceneAdRequest(adRequest);
        adLoader.setRequestConfigTimeCost(timeCost);
        adLoader.setTargetWorker(adWorker, sessionId);
        adLoader.setSessionId(sessionId);
        adLoader.setCacheExpireTime(adParams);
        adLoader.getStatisticsAdBean().setSessionId(sessionId);
        if (adLoader instanceof DefaultAdLoader) {
            AdStatisticsHelper.recordError(adLoader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }
        return adLoader;
    }

    private static void applyTargetIds(NormalBiddingStratifyGroup loadPriorityGroup,
                                       BiddingStratifyGroup loadPriorityGroup4Preload, String targetCSJPrimeId,
                                       int randomCsjSeqId, String position) {
        LogUtils.logd(null, StringDecoder.decode("") + position
                + StringDecoder.decode("")
                + randomCsjSeqId
                + StringDecoder.decode("")
                + targetCSJPrimeId);
        AdLoader adLoader = null;
        if (loadPriorityGroup != null) {
            adLoader = loadPriorityGroup.firstLoader;
        } else if (loadPriorityGroup4Preload != null) {
            adLoader = loadPriorityGroup4Preload.firstLoader;
        }
        // 遍历竞价组的loader链，同一平台的loader统一目标id
        while (adLoader != null) {
            String sourceType = adLoader.getSource() != null ? adLoader.getSource().getSourceType() : null;
            if (StringDecoder.decode("").equals(sourceType)) {
                adLoader.targetCSJPrimeId = targetCSJPrimeId;
                adLoader.randomCsjSeqId = randomCsjSeqId;
            }
            adLoader = adLoader.getNextLoader();
        }
    }

    public static final class LoaderGroupArgs {
        public String sessionId;
        public PositionConfigBean positionConfig;
        public Context context;
        public boolean preLoad;
        public SceneAdRequest adRequest;
        public long requestTimeCost;
        public AdWorker worker;
    }
}
