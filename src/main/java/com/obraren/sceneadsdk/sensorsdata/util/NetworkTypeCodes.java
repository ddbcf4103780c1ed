package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class NetworkTypeCodes {

    public static String getNetworkCode(Context context) {
        String netWorkCode;

        NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();

        switch (netWorkType) {
            case NETWORK_ETHERNET:
                netWorkCode = StringDecoder.decode("");
                break;
            case NETWORK_WIFI:
                netWorkCode = StringDecoder.decode("");
                break;
            case NETWORK_4G:
                netWorkCode = StringDecoder.decode("");
                break;
            case NETWORK_3G:
                netWorkCode = StringDecoder.decode("");
                break;
            case NETWORK_2G:
                netWorkCode = StringDecoder.decode("");
                break;
            default:
                netWorkCode = StringDecoder.decode("");
                break;
        }

        return netWorkCode;


    }
}
