package com.obraren.sceneadsdk.base.common.ad;

/**
 * A request for the ad of one position, with the path it was asked from.
 */
public class SceneAdRequest {
    private final String posId;
    private SceneAdPath adPath;

    public SceneAdRequest(String posId) {
        this(posId, null);
    }

    public SceneAdRequest(String posId, SceneAdPath adPath) {
        this.posId = posId;
        // A null path becomes an empty SceneAdPath, so the two getters below never meet a null
        // adPath. Their values can still be null.
        this.adPath = adPath == null ? new SceneAdPath() : adPath;
    }

    public String getPosId() {
        return posId;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }

    /** Activity entrance of the ad path. */
    public String getAdSourceMap() {
        return adPath.getAdSourceMap();
    }

    /** Activity source of the ad path. */
    public String getAdParams() {
        return adPath.getAdParams();
    }
}
