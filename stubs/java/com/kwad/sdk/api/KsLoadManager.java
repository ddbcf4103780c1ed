/*
 * Hands out placeholder ads for each kind of load, posting a list sized by the scene's adNum (at
 * least one ad, even for 0 or less); unlike the real SDK, it never contacts an ad server and never
 * calls onError.
 */
package com.kwad.sdk.api;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import adstub.PlaceholderAd;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. Each load hands back as many placeholder ads as the scene asks for. */
public class KsLoadManager {

    /** An opaque token the media's server sends with its bid request. */
    public String getBidRequestToken(KsScene scene) {
        // The token here is only the position id joined to a random UUID, while the real SDK
        // returns an opaque token that it builds itself.
        return scene.posId + ":" + UUID.randomUUID();
    }

    private interface Factory<T> {
        T create();
    }

    private static <T> List<T> ads(KsScene scene, Factory<T> factory) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            list.add(factory.create());
        }
        return list;
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        PlaceholderAd.post(() -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        PlaceholderAd.post(() -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        PlaceholderAd.post(() -> listener.onDrawAdLoad(ads(scene, KsDrawAd::new)));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        PlaceholderAd.post(() -> {
            List<KsRewardVideoAd> list = ads(scene, KsRewardVideoAd::new);
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        PlaceholderAd.post(() -> {
            List<KsInterstitialAd> list = ads(scene, KsInterstitialAd::new);
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        PlaceholderAd.post(() -> {
            List<KsFullScreenVideoAd> list = ads(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoResult(list);
            listener.onFullScreenVideoAdLoad(list);
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(@Nullable List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(@Nullable List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(@Nullable List<KsDrawAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list);
    }
}
