package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdReflectVersionUtils {


    /**
     * 反射获取的3方版本信息类
     */
    public static final class VersionInfo {
        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }


    public static final String versionCodeField = StringDecoder.decode("");
    public static final String versionNameField = StringDecoder.decode("");

    public static final Map<String, AdVersion> adVersionByAdSource = new HashMap<>();

    static {
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.CSJ);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.GDT);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.HongYi);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.OneWay);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Plb);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.TongWan);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Tuia);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.WangMai);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.TopOn);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Inmobi);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.MobTech);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.Qiooh);

        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.OPPO);
        adVersionByAdSource.put(StringDecoder.decode(""), AdVersion.VIVO);
    }


    @NonNull
    public static VersionInfo getVersionInfo(String adSource) {
        VersionInfo info = new VersionInfo();
        //从AdVersion读取版本信息
        AdVersion version = adVersionByAdSource.get(adSource);
        if(version == null){
            return info;
        }
        info.mVersionCode = version.getTargetCode();
        info.mVersionName = version.getTargetName();
        return info;
    }

    /**
     * 通过反射BuildConfig获取3方版本信息，结果会被缓存
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {
        AdVersion version = adVersionByAdSource.get(adSource);
        if(version == null){
            return null;
        }


        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);
        }

        final String className = version.getBuildConfigName();
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        VersionInfo info = new VersionInfo();
        try {
            Class<?> adBuildConfig = Class.forName(className);
            Field buildCodeField = adBuildConfig.getDeclaredField(versionCodeField);
            Field buildNameField = adBuildConfig.getDeclaredField(versionNameField);

            buildCodeField.setAccessible(true);
            buildNameField.setAccessible(true);

            Object ver = buildCodeField.get(null);
            Object verName = buildNameField.get(null);
            info.mVersionCode = (int) ver;
            info.mVersionName = (String) verName;
        } catch (Exception e) {
            //反射拿版本号失败，缓存的版本号视为最大值
            info.mVersionCode = Integer.MAX_VALUE;
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + adSource + StringDecoder.decode("") + e.getMessage());
            return null;
        } finally {
            versionInfoCache.put(adSource, info);
        }
        return info;
    }


    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();
}
