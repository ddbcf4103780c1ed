/*
 * LocationClient reads only the three need flags, so timeout, mode and coorType change nothing
 * here, unlike in the Baidu SDK.
 */
package com.baidu.location;

/** Stand-in for Baidu location's request options (the Baidu location SDK is not served by Maven Central). */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean needAddress;
    private boolean needLocationDescribe;
    private boolean needPoiList;
    private int timeOut = 12000;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";

    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public boolean isNeedAddress() { return needAddress; }
    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }
    public boolean isNeedLocationDescribe() { return needLocationDescribe; }
    public void setIsNeedLocationPoiList(boolean need) { needPoiList = need; }
    public boolean isNeedLocationPoiList() { return needPoiList; }
    public int getTimeOut() { return timeOut; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
}
