package com.amap.api.location;

/** Stand-in for AMap's location listener (the AMap location SDK is not served by Maven Central). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
