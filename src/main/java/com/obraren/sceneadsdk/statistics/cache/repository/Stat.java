package com.obraren.sceneadsdk.statistics.cache.repository;

/**
 * One stat event waiting for upload.
 */
public class Stat {
    public String eventName;
    public String sessionId;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
