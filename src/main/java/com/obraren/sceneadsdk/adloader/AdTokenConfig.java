package com.obraren.sceneadsdk.adloader;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdTokenConfig {
    @JSONField(name = "token")
    public String token;

    @JSONField(name = "adsLots")
    public List<String> adLots;
}
