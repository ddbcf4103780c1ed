/*
 * Mutable record of where a downloaded app came from (placement, resource id, source and type)
 * plus the path of the downloaded file. Only the file path has a getter here; the ad fields can be
 * set but are not read back by this class.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * An app an ad downloaded: where the ad came from and the downloaded file.
 */
public class InstallAppData {
    private String adPlacement;
    private String adResourceId;
    private String adSource;
    private String adType;
    private String filePath;

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
