package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * Lowest version of each platform module the SDK works with, and the module's BuildConfig class
 * (null where the module has none in this build).
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, AdTalk, BAIDU, HongYi, OneWay, Plb, Sigmob, TongWan, Tuia, TuiaFox,
    Vloveplay, WangMai, YiXuan, MUSTANG, CSJMediation, TopOn, Bingomobi, Inmobi, MobTech, Qiooh,
    /**
     * Each entry pairs a numeric version code with its readable name; change both together when
     * raising the lowest supported version.
     */
    OPPO("com.obraren.sceneadsdk.oppocore.BuildConfig", 22811, "2.28.1.1"),
    VIVO("com.obraren.sceneadsdk.vivocore.BuildConfig", 22440, "2.24.5.0");

    private final String buildConfigName;
    private final int targetCode;
    private final String targetName;

    AdVersion() {
        // Platforms listed without arguments have no BuildConfig class name and a target code of
        // 0.
        this(null, 0, "");
    }

    AdVersion(String buildConfigName, int targetCode, String targetName) {
        this.buildConfigName = buildConfigName;
        this.targetCode = targetCode;
        this.targetName = targetName;
    }

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getBuildConfigName() {
        return buildConfigName;
    }
}
