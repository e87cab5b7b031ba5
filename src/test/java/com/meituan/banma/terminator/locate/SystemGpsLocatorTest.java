/*
 * Checks that SystemGpsLocator requests nothing when both fine and coarse location are denied.
 * After startInterval its locationManager field stays null, and a simulated GPS fix with the main
 * looper idled reaches no callback.
 */
package com.meituan.banma.terminator.locate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.banma.terminator.locate.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Fixes passed on in GCJ-02 and the stop are in LocateManagerTest (system GPS is the default config's first locator). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemGpsLocatorTest {

    @Test
    public void withoutLocationPermissionNothingIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are denied, so neither path to location access is open to the locator.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final List<LocationInfo> fixes = new ArrayList<>();
        SystemGpsLocator locator = new SystemGpsLocator(app, new Locator.LocationCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                fixes.add(info);
            }
        });
        locator.startInterval(30000, 10);
        // A null locationManager shows the locator never obtained the system service, so it could
        // register no listener.
        assertTrue(locator.locationManager == null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(lm).simulateLocation(fix);
        // Idling first means any delivery would already have run, so the empty list proves none
        // was made.
        ShadowLooper.idleMainLooper();
        assertTrue(fixes.isEmpty());
    }
}
