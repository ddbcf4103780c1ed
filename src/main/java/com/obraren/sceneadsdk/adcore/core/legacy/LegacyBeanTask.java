package com.obraren.sceneadsdk.adcore.core.legacy;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;

public class LegacyBeanTask extends BaseBeanTask {

    public LegacyBeanTask(int requestCode) {
        super(requestCode);
    }

}
