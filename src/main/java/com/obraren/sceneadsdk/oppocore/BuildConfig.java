package com.obraren.sceneadsdk.oppocore;

public final class BuildConfig {
    public static final String VERSION_NAME = "2.28.1.1";
    public static final int VERSION_CODE = 22811;
}
