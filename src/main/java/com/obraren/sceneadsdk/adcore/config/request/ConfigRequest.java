/*
 * Configuration request task that passes its action code and ConfigBean straight to BaseBeanTask.
 */
package com.obraren.sceneadsdk.adcore.config.request;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.common.BaseBeanTask;

public class ConfigRequest extends BaseBeanTask<ConfigBean> {

    public ConfigRequest(int action, ConfigBean configBean) {
        super(action, configBean);

    }

}
