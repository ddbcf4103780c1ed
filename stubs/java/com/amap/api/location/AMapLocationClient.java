/*
 * Each startLocation call posts a single report of the last location the device already holds and
 * takes no new fix, even when onceLocation is false, unlike the AMap SDK, which keeps locating at
 * an interval until stopped; the option's mode, timeout and cache flag are ignored.
 */
package com.amap.api.location;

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

/**
 * Stand-in for AMap's location client (the AMap location SDK is not served by Maven Central).
 * startLocation() reports the last location the Android LocationManager holds (gps, then network),
 * with its address from the platform Geocoder, to the listener on the main thread. Error codes:
 * 12 = no location permission, 13 = no location held, 0 = success.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            AMapLocation result = locate();
            if (option.isOnceLocation()) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(12);
            return failed;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (manager != null) {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (last == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(13);
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                location.setProvince(a.getAdminArea());
                location.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                location.setDistrict(a.getSubLocality());
                location.setRoad(a.getThoroughfare());
                location.setStreet(a.getThoroughfare());
                location.setStreetNum(a.getSubThoroughfare());
                location.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                location.setAoiName(a.getFeatureName());
                location.setPoiName(a.getPremises() != null ? a.getPremises() : a.getFeatureName());
                // adCode receives the postal code here, while the AMap SDK gives an administrative
                // area code; cityCode and buildingId are never set.
                location.setAdCode(a.getPostalCode());
            }
        } catch (Exception ignored) {
            // no geocoder: the location goes out without an address
        }
        return location;
    }
}
