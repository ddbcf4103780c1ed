package com.obraren.sceneadsdk.adcore.core.legacy;

import com.obraren.sceneadsdk.base.common.BaseBeanTask;

public class LegacyStringTask extends BaseBeanTask<String> {

}
