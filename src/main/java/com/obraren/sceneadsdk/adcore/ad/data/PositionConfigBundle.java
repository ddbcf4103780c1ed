package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * A bundle of position configs with its version.
 */
public class PositionConfigBundle {
    /**
     * The version that this set of position configs belongs to.
     */
    public String version;
    public List<PositionConfigBean> positions;
}
