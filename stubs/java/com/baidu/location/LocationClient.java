/*
 * Each start posts one report from the last location the device already holds, without a new fix;
 * coorType, timeout and mode in the option are ignored, and isStarted stays true after that single
 * report until stop is called.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu's location client (the Baidu location SDK is not served by Maven Central).
 * start() reports the last location the Android LocationManager holds (gps: type 61, network:
 * type 161), with its address from the platform Geocoder, to the listeners on the main thread;
 * with no permission or no location held it reports type 62.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation result = locate();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(result);
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        int type = BDLocation.TypeGpsLocation;
        if (manager != null) {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        if (last == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(type);
        // Coordinates are copied as the platform gives them, in WGS84, while the Baidu SDK
        // converts them to the requested coorType such as gcj02.
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        if (option.isNeedAddress()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    location.setProvince(a.getAdminArea());
                    location.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                    location.setDistrict(a.getSubLocality());
                    location.setStreet(a.getThoroughfare());
                    location.setRoadLocString(a.getThoroughfare());
                    location.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    location.setCountryCode(a.getCountryCode());
                    location.setAdCode(a.getPostalCode());
                    location.setBuildingName(a.getPremises());
                    if (option.isNeedLocationDescribe()) {
                        location.setLocationDescribe(a.getFeatureName());
                    }
                    if (option.isNeedLocationPoiList() && a.getFeatureName() != null) {
                        location.setPoiRegion(new Poi(a.getFeatureName()));
                    }
                }
            } catch (Exception ignored) {
                // no geocoder: the location goes out without an address
            }
        }
        return location;
    }
}
