/*
 * Drives GPSLocationProvider and NetworkLocationProvider through Robolectric's LocationManager and
 * ConnectivityManager shadows. Both providers share one listener that records "provider:latitude",
 * so the order and tag of each fix show which provider delivered it. Simulated fixes reach the
 * listener only after the main looper is drained. Registration works once until unregister is
 * called. The network provider's enabled state also depends on a live connection.
 */
package cn.com.talvilor.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProvidersTest {

    @Test
    public void passesGpsAndNetworkFixesTagged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted first, since LocationManager refuses update
        // requests without them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final List<String> fixes = new ArrayList<String>();
        LocationProviderListener listener = new LocationProviderListener() {
            public void onLocationChanged(int provider, Location location) {
                fixes.add(provider + ":" + location.getLatitude());
            }
        };
        GPSLocationProvider gps = new GPSLocationProvider(app);
        gps.setLocationProviderListener(listener);
        NetworkLocationProvider net = new NetworkLocationProvider(app);
        net.setLocationProviderListener(listener);
        assertTrue(gps.register());
        // A second register on a provider that is already registered answers false.
        assertFalse(gps.register());
        // The network provider takes an argument to register; the test only checks that it answers
        // true.
        assertTrue(net.register(1000));
        assertTrue(gps.isProviderEnabled());
        assertTrue(net.isProviderEnabled());

        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.5));
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 36.5));
        shadowOf(Looper.getMainLooper()).idle();
        // GPS fixes arrive tagged 1 and network fixes tagged 2, each from its own provider, in the
        // order simulated.
        assertEquals(Arrays.asList("1:35.5", "2:36.5"), fixes);

        assertTrue(gps.unregister());
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.0));
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister the GPS fix is dropped, so the list keeps its two entries.
        assertEquals(2, fixes.size());
        // Unregistering clears the registered state, so register answers true again.
        assertTrue(gps.register());

        // the network provider counts only with a Wi-Fi or mobile link up
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the Wi-Fi and mobile network infos leaves no connection, so
        // isProviderEnabled turns false even though LocationManager still has the network provider
        // enabled.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(net.isProviderEnabled());
    }

    private static Location fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Only latitude is checked; longitude and time fill out the fix.
        location.setLongitude(139.0);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
