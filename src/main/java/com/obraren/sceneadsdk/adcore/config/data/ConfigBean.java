/*
 * Plain mutable bean for two server settings, the reward unit text and the location attribution
 * switch; AdCoreContext keeps one shared instance that SceneAdSdk serializes to JSON.
 */
package com.obraren.sceneadsdk.adcore.config.data;

/**
 * The SDK's configuration from its server.
 */
public class ConfigBean {
    private String rewardUnit;
    /**
     * false until the server value is set.
     */
    private boolean enableLocationAttribution;

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    public void setEnableLocationAttribution(boolean enableLocationAttribution) {
        this.enableLocationAttribution = enableLocationAttribution;
    }
}
