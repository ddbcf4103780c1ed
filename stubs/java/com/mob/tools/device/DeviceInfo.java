package com.mob.tools.device;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/** Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves. The device queries DeviceInfoImpl answers. */
public interface DeviceInfo {
    String getDeviceId();

    String getDeviceIdForSlot(int slotId);

    String getSubscriberId();

    int getPhoneType();

    int getSimState();

    Enumeration<NetworkInterface> getNetworkInterfaces();

    Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface);

    ApplicationInfo getApplicationInfo();

    ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    ResolveInfo resolveActivity(Intent intent, int flags);

    List<ResolveInfo> queryIntentActivities(Intent intent, int flags);

    Location getLastKnownLocation(String provider);

    void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener);

    String getSystemProperty(String key);

    String getSystemPropertyWithDefault(String key, String def);
}
