package com.obraren.sceneadsdk.kuaishoucore.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdRequest {

    @JSONField(name = "adImpInfo")
    public List<AdImpInfo> adImpInfo;
    @JSONField(name = "sdkToken")
    public String sdkToken;

    public static class AdImpInfo {

        @JSONField(name = "posId")
        public String posId;
    }



}
