/*
 * Tests for the "locate me" row and for location saving. A Robolectric shadow replaces
 * Geocoder.getFromLocation, so reverse geocoding returns whatever the test put in
 * AddressBook.addresses. The main test walks the gates in order: the consent dialog while the
 * protocol is unaccepted, then the location-service dialog with both providers off, then the
 * runtime permission request and, after denial, the permission dialog. Only then, with permission,
 * a last-known network location and an address in place, is the district saved. The other tests
 * cover an address without a locality, LocationSaver when no city matches and its report fails,
 * and the action filter of LoactionStateBroadcast.
 */
package com.taltavan.tomatoweather.module.citys;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.broadcast.LoactionStateBroadcast;
import com.taltavan.tomatoweather.common.dialog.TouristsModeDialog;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.location.cache.LocationSaver;
import com.taltavan.tomatoweather.module.locate.widget.LocationPermissionDialog;
import com.taltavan.tomatoweather.module.locate.widget.LocationServiceDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Locate me": the permission chain, then the host's location and its address become the matching district. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateTest.AddressBook.class)
public class LocateTest {

    /** The host's geocoder, which here knows the one address the test puts in it. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Empty by default, so geocoding before a test assigns it yields no address. Tests replace
         * the whole list rather than adding to it, since emptyList and singletonList cannot be
         * changed.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return addresses;
        }
    }

    @Before
    public void fresh() throws Exception {
        // Each test starts from reset state and waits for the city import to record a
        // db_city_version above 0.
        CommonTestSupport.freshProcessState();
        CityDatabaseUpdater.INSTANCE.syncCityDatabase();
        await("the city import", () -> PreferenceHelper.Companion.getInt("db_city_version", 0) > 0);
    }

    private static boolean showing(ChooseProvinceActivity activity, Class<?> dialog) {
        // Dialog fragments are committed asynchronously, so pending transactions are run first;
        // otherwise a dialog just shown would not be in getFragments yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        // isInstance also matches subclasses of the given dialog class.
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(dialog::isInstance);
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(700); // a second tap within 600 ms is ignored
        view.performClick();
        // Runs the main-looper tasks the click posted, such as showing a dialog, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The city picker's hot-city list, laid out; its first row is "locate me". */
    private static RecyclerView hotCities(ChooseProvinceActivity activity) {
        RecyclerView hot = activity.findViewById(R.id.recyclerHotCity);
        // Laying the list out creates the holder for position 0, which the tests click.
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 1080, 1920);
        return hot;
    }

    @Test
    public void locateMeAsksForEachMissingStepThenMatchesTheHostsLocationToItsDistrict() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChooseProvinceActivity activity = Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
        RecyclerView hot = hotCities(activity);
        View locateMe = hot.findViewHolderForAdapterPosition(0).itemView;

        tap(locateMe); // tourist mode: the consent dialog
        // The consent dialog is a plain Dialog tracked by ShadowDialog, unlike the fragment
        // dialogs checked with showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TouristsModeDialog);

        // Accepting the protocol clears the first gate; with both providers disabled, the next tap
        // stops at the service dialog.
        ProtocolConfig.Companion.setProtocolAccepted(true);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(locateMe); // location services off
        assertTrue(showing(activity, LocationServiceDialog.class));

        // One enabled provider is enough to pass the service gate.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tap(locateMe); // the runtime permission is asked for; denied, the settings dialog follows
        // The shadow records the permission request instead of showing system UI. The test answers
        // it by hand with a denial for every requested permission, using an array the same length
        // as the request.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, LocationPermissionDialog.class));
        // (the consent and the last request time share one hidden key, so the consent is given again)
        ProtocolConfig.Companion.setProtocolAccepted(true);

        // With both permissions granted, the next tap goes past the permission gate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coordinates are set on the last-known network location, but the shadow geocoder
        // ignores them; the address below alone decides the district.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东");
        address.setLocality("深圳");
        address.setSubLocality("南山区");
        address.setThoroughfare("科技园路");
        address.setFeatureName("科技园");
        // An address with province, city, district, street and feature name, which the test
        // expects to resolve to district 440305.
        AddressBook.addresses = Collections.singletonList(address);
        tap(locateMe);
        await("the located city", () -> CityManager.INSTANCE.getCityCount() == 1);
        assertEquals("440305", CityManager.INSTANCE.getCities().get(0).getMenuItem());
    }

    @Test
    public void anAddressWithoutACityStillLocatesItsDistrict() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChooseProvinceActivity activity = Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
        RecyclerView hot = hotCities(activity);
        ProtocolConfig.Companion.setProtocolAccepted(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A default Location, with zero coordinates, only has to exist for a fix to be available.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        // Only the admin area, the sub-locality and one address line are set; the district is
        // still expected to resolve to 440305.
        Address address = new Address(Locale.CHINA); // no locality, no street, no point of interest
        address.setAdminArea("广东");
        address.setSubLocality("南山区");
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        AddressBook.addresses = Collections.singletonList(address);
        try {
            tap(hot.findViewHolderForAdapterPosition(0).itemView);
            await("the located city", () -> CityManager.INSTANCE.getCityCount() == 1);
            assertEquals("440305", CityManager.INSTANCE.getCities().get(0).getMenuItem());
        } finally {
            // The finally block runs even when an assertion fails, advancing the main looper's
            // clock by 6 seconds before the next test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // a round left open ends at its time limit
        }
    }

    @Test
    public void aLocationNoCityMatchesReportsItWithoutAnUnhandledErrorWhenTheReportFails() {
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Errors that reach RxJava's global handler are collected here instead of being thrown.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // The io scheduler becomes the trampoline, so work meant for it runs at once on the
        // calling thread.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline()); // the report is sent before the answer
        try {
            AtomicReference<Optional<Object>> answer = new AtomicReference<>();
            // abroad: no city of the list matches, and the report's host can't be reached here
            LocationSaver.INSTANCE.save("location", "東京都", "東京", "千代田区",
                    (city, code) -> answer.set(Optional.ofNullable(city)));
            // An answer of Optional.empty means the callback was given a null city, and the
            // handler list must still be empty.
            await("the answer", () -> answer.get() != null);
            assertEquals(Optional.empty(), answer.get());
            assertEquals(Collections.emptyList(), unhandled);
        } finally {
            // The reset is in finally so the replaced error handler and scheduler do not carry
            // into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theLocationSwitchBroadcastReachesItsListener() {
        AtomicReference<Boolean> heard = new AtomicReference<>();
        LoactionStateBroadcast receiver = new LoactionStateBroadcast() {
            @Override public void onStateChanged(boolean enabled) { heard.set(enabled); }
        };
        // onReceive is called directly, with no registration. A different action leaves the
        // listener uncalled (null); the matching action delivers EXTRA_ENABLED true.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertEquals(null, heard.get());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(LoactionStateBroadcast.ACTION_STATE_CHANGED)
                .putExtra(LoactionStateBroadcast.EXTRA_ENABLED, true));
        assertEquals(true, heard.get());
    }
}
