/*
 * Robolectric tests of LocationFinder.determineLocation that count how often it calls back. The
 * first test grants both location permissions, puts the phone on a CDMA cell with GPS on and no
 * last fix, then feeds two fixes through the shadow LocationManager. The second grants nothing and
 * passes an Application, which gives no screen to ask from.
 */
package com.selnemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the lambda raise the count; JUnit makes a new test instance for
     * each test, so each count starts at 0.
     */
    private final int[] calls = {0};
    private final Callable<Void> callback = () -> {
        calls[0]++;
        return null;
    };

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /** On a CDMA cell with no last fix, the first fix calls back once and the updates stop. */
    @Test
    public void firstFixCallsBackOnceOnACdmaCell() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(new CdmaCellLocation());
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationFinder finder = new LocationFinder(app);
        finder.determineLocation(callback);
        long now = System.currentTimeMillis();
        locations.simulateLocation(fix(35.70, 51.40, now));
        locations.simulateLocation(fix(35.80, 51.50, now + 1000));
        // Anything the finder posted to the main looper runs here, before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        // Latitude 35.70 belongs to the first fix, so the second fix, at 35.80, was not taken.
        assertEquals(35.70, finder.latitude, 0);
    }

    /** Without the permission and with no screen to ask it from, the caller still hears back. */
    @Test
    public void withoutPermissionOrScreenItStillCallsBack() {
        new LocationFinder(app).determineLocation(callback);
        assertEquals(1, calls[0]);
    }
}
