/*
 * Immutable pair of activity entrance and activity source. getAdSourceMap returns the entrance and
 * getAdParams returns the source, and the no-argument constructor leaves both null.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * Where an ad request comes from: activity entrance and activity source.
 */
public class SceneAdPath {
    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath() {
        this(null, null);
    }

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getAdSourceMap() {
        return activityEntrance;
    }

    public String getAdParams() {
        return activitySource;
    }
}
