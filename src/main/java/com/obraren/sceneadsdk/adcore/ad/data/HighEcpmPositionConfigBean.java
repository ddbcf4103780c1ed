package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * Configs of the high-eCPM ad pools: pools to fill after a success and after an error.
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> successItems;
    public List<ErrorPositionConfigItem> errorItems;

    /**
     * Empty subclasses only tell the two pools apart by type. Both hold full position configs.
     */
    public static class SuccessPositionConfigItem extends PositionConfigBean {
    }

    public static class ErrorPositionConfigItem extends PositionConfigBean {
    }
}
