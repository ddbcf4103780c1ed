package com.obraren.sceneadsdk.vivocore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final int VERSION_CODE = 22440;

    public static final String VERSION_NAME = "2.24.5.0";
}
