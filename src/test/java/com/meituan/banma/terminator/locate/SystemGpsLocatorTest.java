package com.meituan.banma.terminator.locate;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemGpsLocatorTest {

    private Location gps(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void continuousFixesArriveConvertedToGcj02() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<LocationInfo> fixes = new ArrayList<>();
        Locator locator = new SystemGpsLocator(app, new Locator.LocationCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                fixes.add(info);
            }
        });
        locator.startInterval(30000, 10);

        // Tian'anmen in WGS-84; GCJ-02 moves it about 0.0014 north and 0.0062 east.
        shadowOf(lm).simulateLocation(gps(39.9087, 116.3975));
        // Paris lies outside China and keeps its coordinates.
        shadowOf(lm).simulateLocation(gps(48.8566, 2.3522));
        ShadowLooper.idleMainLooper();

        assertEquals(2, fixes.size());
        LocationInfo beijing = fixes.get(0);
        assertEquals("systemGPS", beijing.getLocationFrom());
        assertEquals(39.9087 + 0.0014, beijing.getLatitude(), 0.0004);
        assertEquals(116.3975 + 0.0062, beijing.getLongitude(), 0.0004);
        assertEquals(48.8566, fixes.get(1).getLatitude(), 1e-9);
        assertEquals(2.3522, fixes.get(1).getLongitude(), 1e-9);

        locator.stop();
        shadowOf(lm).simulateLocation(gps(39.9, 116.4));
        ShadowLooper.idleMainLooper();
        assertEquals(2, fixes.size());
    }

    @Test
    public void withoutLocationPermissionNothingIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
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
        assertTrue(locator.locationManager == null);
        shadowOf(lm).simulateLocation(gps(39.9, 116.4));
        ShadowLooper.idleMainLooper();
        assertTrue(fixes.isEmpty());
    }
}
