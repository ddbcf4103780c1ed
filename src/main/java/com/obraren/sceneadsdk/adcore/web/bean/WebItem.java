package com.obraren.sceneadsdk.adcore.web.bean;

public class WebItem {

    private String title = "";
    private String url = "";

    public WebItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
