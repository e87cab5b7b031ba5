/*
 * Loads the React packages through aa.loadPackages, keeps the one that is a d, and takes from its
 * component the y returned by a("orderMap"). A y.b listener passed to that y's c collects each
 * MapLocation produced by simulated GPS fixes. Its Location overload throws, so the test fails if
 * fixes come through that path. After c() is called with no arguments, a further fix must leave
 * the list unchanged.
 */
package com.meituan.banma.terminator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.component.map.d;
import com.meituan.android.mrn.engine.aa;
import com.sankuai.meituan.mapsdk.maps.interfaces.y;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The MRN map package of the ServiceLoader entry "torch" (TorchMrnPackageBuilder), as the MRN engine loads it
 * after the app's start: a map's location source follows the phone's fixes while it is active.
 */
@RunWith(RobolectricTestRunner.class)
public class MrnMapFactoryTest {
    /**
     * Gives each simulated fix the current time and an 8 m accuracy, so only the coordinates
     * differ between calls.
     */
    private static Location gps(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void mapLocationSourceDeliversFixesWhileActive() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        d mapPackage = null;
        // Keeps the last package that is a d; if none matches, mapPackage stays null and the
        // assertNotNull below fails.
        for (ReactPackage p : aa.loadPackages()) {
            if (p instanceof d) {
                mapPackage = (d) p;
            }
        }
        assertNotNull(mapPackage);

        y source = mapPackage.component.a("orderMap");
        final List<MapLocation> fixes = new ArrayList<>();
        source.c(new y.b() {
            @Override
            public void onLocationChanged(MapLocation location) {
                fixes.add(location);
            }

            @Override
            public void onLocationChanged(Location location) {
                throw new AssertionError("a MapLocation listener gets MapLocations");
            }
        });
        shadowOf(lm).simulateLocation(gps(48.8566, 2.3522));
        ShadowLooper.idleMainLooper();
        // the app's locators (system and the locate SDK's) each pass the fix on
        int delivered = fixes.size();
        assertTrue(delivered > 0);
        // Unlike in the locate tests, the coordinates come back equal to the input within 1e-9, so
        // no shift is applied on this path.
        assertEquals(48.8566, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(2.3522, fixes.get(0).getLongitude(), 1e-9);

        source.c();
        // The second fix has different coordinates, so any delivery after c() would show as a
        // larger count.
        shadowOf(lm).simulateLocation(gps(48.86, 2.36));
        ShadowLooper.idleMainLooper();
        assertEquals(delivered, fixes.size());
    }
}
