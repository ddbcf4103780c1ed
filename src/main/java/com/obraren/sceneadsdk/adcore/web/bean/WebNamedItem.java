package com.obraren.sceneadsdk.adcore.web.bean;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;

public class WebNamedItem extends BaseBeanTask {

    public WebNamedItem(int type, String key) {
        super(type, key);
    }
}
