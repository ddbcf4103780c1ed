package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

/** Stand-in for the Baidu Mobads union SDK, which no registry serves. loadFeedAd hands back one placeholder feed ad. */
public class BaiduNativeManager {

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideoOnlyWifi) {
    }

    /**
     * Ignores the parameters and always delivers one placeholder ad; onNativeFail and onNoAd are
     * never called, unlike with the real SDK.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        PlaceholderAd.post(() -> {
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse());
            listener.onNativeLoad(list);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
