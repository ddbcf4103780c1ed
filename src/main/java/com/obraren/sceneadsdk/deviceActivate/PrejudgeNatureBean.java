package com.obraren.sceneadsdk.deviceActivate;

/**
 * Server's first guess whether this install is a natural (not ad-bought) user.
 */
public class PrejudgeNatureBean {
    /**
     * A boolean defaults to false, so an unset bean means not a nature user.
     */
    public boolean isNatureUser;
    public String activityChannel;
}
