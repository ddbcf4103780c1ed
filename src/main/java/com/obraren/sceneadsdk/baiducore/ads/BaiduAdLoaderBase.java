package com.obraren.sceneadsdk.baiducore.ads;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * @Description 百度广告loader基类
 */
abstract class BaiduAdLoaderBase extends AdLoader {
    /**
     * ecpm
     */
    private double ecpmValue = Double.MIN_VALUE;

    public BaiduAdLoaderBase(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String virtualModuleName) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, virtualModuleName);
    }

    protected void notifyShowFailed(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    /**
     * 获取对应ecpm的状态
     */
    final String getEcpmStatus() {
        if (ecpmValue == -1) {
            return StringDecoder.decode("AwYE");
        } else if (ecpmValue == Double.MIN_VALUE) {
            return isBidding() ? StringDecoder.decode("AAYF") : StringDecoder.decode("CAYF");
        } else {
            return StringDecoder.decode("AwYG");
        }
    }

    /**
     * 是否是竞价模式
     */
    final boolean isBidding() {
        return property == 5;
    }

    /**
     * 解析ecpm价格，空值为-1，解析失败为-2
     */
    final double parseEcpm(@Nullable String ecpm) {
        if (ecpm == null || ecpm.isEmpty()) {
            ecpmValue = -1;
            return ecpmValue;
        }
        try {
            ecpmValue = Double.parseDouble(ecpm);
            ecpmValue = ecpmValue / 100;
            return ecpmValue;
        } catch (Exception e) {
            ecpmValue = -2;
            return ecpmValue;
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
