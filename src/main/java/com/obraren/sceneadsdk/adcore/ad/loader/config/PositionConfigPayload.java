package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * Position configs the server sends in one go.
 */
public class PositionConfigPayload {
    /**
     * Not initialised here, so it is null until filled.
     */
    public List<PositionConfigBean> positions;
}
