package com.baidu.location;

/** Stand-in for Baidu location's listener base (the Baidu location SDK is not served by Maven Central). */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
