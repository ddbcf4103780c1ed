package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * Maps a product position id to the SDK's ad position id.
 */
public class AdProdID2PosAdIDBean {
    /**
     * One entry of the mapping: prodId is the key, posAdId the value.
     */
    public String prodId;
    public String posAdId;
}
