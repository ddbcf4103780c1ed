package com.taltavan.tomatoweather.module.citys;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.dordenia.database.CityDatabaseUpdater;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.location.cache.AdPreloader;
import com.taltavan.tomatoweather.location.cache.DataCallback;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Locate me": the host's location and its address become the matching district of the city list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateTest.AddressBook.class)
public class LocateTest {

    /** The host's geocoder, which here knows the one address the test puts in it. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return addresses;
        }
    }

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        await("the city import", () -> PreferenceHelper.Companion.getInt("db_city_version", 0) > 0);
    }

    @Test
    public void theHostsLocationIsMatchedToItsDistrict() {
        Application app = RuntimeEnvironment.getApplication();
        ProtocolConfig.Companion.setProtocolAccepted(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东");
        address.setLocality("深圳");
        address.setSubLocality("南山区");
        address.setThoroughfare("科技园路");
        address.setFeatureName("科技园");
        AddressBook.addresses = Collections.singletonList(address);

        AtomicReference<MenuCity> located = new AtomicReference<>();
        AdPreloader.INSTANCE.loadAd(new DataCallback() {
            @Override public void onStart() { }
            @Override public void onResult(MenuCity menuCity) { located.set(menuCity); }
        }, true);
        await("the located city", () -> located.get() != null);
        assertEquals("440305", located.get().getMenuItem());
    }
}
