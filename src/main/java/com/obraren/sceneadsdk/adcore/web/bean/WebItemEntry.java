package com.obraren.sceneadsdk.adcore.web.bean;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;

public class WebItemEntry extends BaseBeanTask<WebItem> {

    public WebItemEntry(int type, WebItem bean) {
        super(type, bean);
    }
}
