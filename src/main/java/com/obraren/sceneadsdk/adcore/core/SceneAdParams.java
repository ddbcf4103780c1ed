/*
 * Start-up settings exposed through getters only; values are written through Builder, and
 * SceneAdSdk passes the built object to AdCoreContext and to SourceManager.buildInstance. Besides
 * one id or key per ad platform, it holds the product id, facts about the app and on/off switches.
 * getKeysByAdSource does not read these fields: it returns the server-delivered ids cached in
 * AdSourceConfigCache.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adsource.config.AdSourceConfigCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up parameters of the ad SDK (made with {@link #builder()}): product, app facts and the
 * ids of each ad platform.
 */
public class SceneAdParams {
    /**
     * Platform ids and keys are null unless set; the Builder below has setters only for the gdt,
     * csj, kuaiShou, baidu, um, oppo and vivo fields.
     */
    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String tuiaAppKey;
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;
    private String wxAppId;
    /**
     * Product id; AdCoreContext.getPrdId returns it, and AdWorker sends it with each position
     * config request.
     */
    private String prdid;
    private String appVersion;
    private String channel;
    private String appName;
    private String appPackageName;
    /**
     * Read by AdCoreContext.isDebug, which AdConfigManager.isLogEnabled requires.
     */
    private boolean debug;
    /**
     * Start-up switches, all false unless set through the Builder.
     */
    private boolean canShowNotification;
    private boolean needInitOaid;
    private boolean needRequestIMEI;
    private boolean enableInnerTrack;
    private boolean supportGroupPackages;
    private boolean forbiddenMiitOaid;
    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    /**
     * An int setting that stays 0 when not set.
     */
    private int netMode;
    /**
     * The app version code, 0 when not set.
     */
    private int appVersionCode;
    private Class<? extends Activity> mainActivityClass;

    /**
     * Starts a fresh Builder around a new, empty params object.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getPrdid() {
        return prdid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public int getNetMode() {
        return netMode;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /** Ids of a platform delivered by the server (appId, appKey, appSecret), for platforms set up without ids. */
    public List<String> getKeysByAdSource(String adSource) {
        List<String> keys = new ArrayList<>();
        AdSourceIDConfig config;
        try {
            config = AdSourceConfigCache.getInstance().getConfig(adSource);
        } catch (IllegalStateException e) {
            return keys;
        }
        // When there is no config for this source, the list is also empty.
        if (config != null) {
            for (String key : new String[]{config.appId, config.appKey, config.appSecret}) {
                if (key != null && !key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public static class Builder {
        /**
         * One params instance per Builder, which each setter writes in place.
         */
        private final SceneAdParams p = new SceneAdParams();

        /**
         * Each setter stores its value and returns this for chaining; calling the same setter
         * again overwrites the earlier value.
         */
        public Builder gdtAppId(String value) {
            p.gdtAppId = value;
            return this;
        }

        public Builder csjAppId(String value) {
            p.csjAppId = value;
            return this;
        }

        public Builder kuaiShouAppId(String value) {
            p.kuaiShouAppId = value;
            return this;
        }

        public Builder baiduAppId(String value) {
            p.baiduAppId = value;
            return this;
        }

        public Builder umAppKey(String value) {
            p.umAppKey = value;
            return this;
        }

        public Builder umAppSecret(String value) {
            p.umAppSecret = value;
            return this;
        }

        public Builder oppoAppId(String value) {
            p.oppoAppId = value;
            return this;
        }

        public Builder vivoAppId(String value) {
            p.vivoAppId = value;
            return this;
        }

        public Builder prdid(String value) {
            p.prdid = value;
            return this;
        }

        public Builder appVersion(String value) {
            p.appVersion = value;
            return this;
        }

        public Builder channel(String value) {
            p.channel = value;
            return this;
        }

        public Builder appName(String value) {
            p.appName = value;
            return this;
        }

        public Builder appPackageName(String value) {
            p.appPackageName = value;
            return this;
        }

        /**
         * Sets the debug field that isDebug reads.
         */
        public Builder isDebug(boolean value) {
            p.debug = value;
            return this;
        }

        public Builder canShowNotification(boolean value) {
            p.canShowNotification = value;
            return this;
        }

        public Builder needInitOaid(boolean value) {
            p.needInitOaid = value;
            return this;
        }

        public Builder needRequestIMEI(boolean value) {
            p.needRequestIMEI = value;
            return this;
        }

        public Builder enableInnerTrack(boolean value) {
            p.enableInnerTrack = value;
            return this;
        }

        public Builder supportGroupPackages(boolean value) {
            p.supportGroupPackages = value;
            return this;
        }

        public Builder forbiddenMiitOaid(boolean value) {
            p.forbiddenMiitOaid = value;
            return this;
        }

        public Builder netMode(int value) {
            p.netMode = value;
            return this;
        }

        public Builder appVersionCode(int value) {
            p.appVersionCode = value;
            return this;
        }

        /**
         * Returns the same object the setters wrote, not a copy, so a setter called after build
         * changes params already handed out, and two build calls share one instance.
         */
        public SceneAdParams build() {
            return p;
        }
    }
}
