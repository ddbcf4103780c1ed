package com.obraren.content.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one item of the content SDK's feed, read from the content host's JSON:
 * type, title, author, app_brand_name, app_download, play_count, images, small_images,
 * video_thumb, url. A click opens the url.
 */
public final class InfoData {
    private final String infoType;
    private final String title;
    private final String author;
    private final String appBrandName;
    private final boolean appDownload;
    private final int videoPlayCount;
    private final List<String> images;
    private final List<String> smallImages;
    private final String videoThumbImage;
    private final String url;
    private boolean impressed;

    InfoData(JSONObject json) {
        infoType = json.optString("type");
        title = json.optString("title");
        author = json.optString("author");
        appBrandName = json.optString("app_brand_name");
        appDownload = json.optBoolean("app_download");
        videoPlayCount = json.optInt("play_count");
        images = strings(json.optJSONArray("images"));
        smallImages = strings(json.optJSONArray("small_images"));
        videoThumbImage = json.optString("video_thumb", null);
        url = json.optString("url", null);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAppBrandName() {
        return appBrandName;
    }

    public boolean isAppDownload() {
        return appDownload;
    }

    public int getVideoPlayCount() {
        return videoPlayCount;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public String getVideoThumbImage() {
        return videoThumbImage;
    }

    public boolean isImpressed() {
        return impressed;
    }

    public void onImpression(View view) {
        impressed = true;
    }

    public void onClick(View view) {
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
