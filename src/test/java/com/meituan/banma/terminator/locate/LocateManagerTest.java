/*
 * Checks which locators LocateManager builds for a config number and how their fixes arrive. setUp
 * initialises DataBoardCore, grants fine location and enables GPS on the shadow LocationManager.
 * The fix helper simulates one GPS fix and idles the main looper. Every LocationInfo any locator
 * hands to the shared callback lands in fixes, so counts add up across locators.
 */
package com.meituan.banma.terminator.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.locate.bean.LocationInfo;

import org.junit.Before;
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
public class LocateManagerTest {
    private Application app;
    private LocationManager lm;
    /**
     * JUnit 4 builds a new test instance per method, so this list starts empty in every test.
     */
    private final List<LocationInfo> fixes = new ArrayList<>();
    private final Locator.LocationCallback callback = new Locator.LocationCallback() {
        @Override
        public void onLocated(LocationInfo info) {
            fixes.add(info);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9087);
        l.setLongitude(116.3975);
        l.setAccuracy(6f);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        // Without idling, listener callbacks posted to the main looper would not have run when the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void defaultConfigLocatesWithSystemGpsAndTheMeituanSdk() {
        LocateManager manager = LocateManager.getInstance().withBizInfoAndTag("uuid-1", "user-1", "bm-1");
        // Config 1 with false must give exactly two locators: system GPS first, then the Meituan
        // SDK's.
        ArrayList<Locator> locators = manager.loadLocators(app, 1, false, callback);
        assertEquals(2, locators.size());
        assertTrue(locators.get(0) instanceof SystemGpsLocator);
        assertTrue(locators.get(1) instanceof MtLocator);

        manager.startInterval(locators, 30000, 10);
        fix();

        // One simulated fix yields two LocationInfos, one from each locator, told apart below by
        // their locationFrom tag.
        assertEquals(2, fixes.size());
        List<String> from = new ArrayList<>();
        for (LocationInfo info : fixes) {
            from.add(info.getLocationFrom());
            // Both sources hand out GCJ-02.
            assertEquals(39.9101, info.getLatitude(), 0.0005);
            // Longitude 116.3975 in, about 116.4037 out: a shift of roughly +0.0062 that the
            // 0.0005 tolerance still catches.
            assertEquals(116.4037, info.getLongitude(), 0.0005);
        }
        assertTrue(from.contains("systemGPS"));
        assertTrue(from.contains("meituan"));

        manager.stopLocation(locators);
        // After stopLocation another fix must add nothing, so the count stays at 2.
        fix();
        assertEquals(2, fixes.size());
    }

    @Test
    public void configTwoUsesTencentInsteadOfTheMeituanSdk() {
        ArrayList<Locator> locators = LocateManager.getInstance().loadLocators(app, 2, false, callback);
        assertEquals(2, locators.size());
        // Config 2 swaps the second locator for TencentLocator; the first is not checked here.
        assertTrue(locators.get(1) instanceof TencentLocator);
        TencentLocator tencent = (TencentLocator) locators.get(1);
        // Only the Tencent locator is started here, not the whole list, so a single fix is
        // expected below.
        tencent.startInterval(30000, 10);
        fix();
        // The Tencent locator hands on fixes through its own handler thread, so that looper must
        // be idled as well as the main one.
        shadowOf(tencent.handlerThread.getLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals("tencent", fixes.get(0).getLocationFrom());
        assertEquals(116.4037, fixes.get(0).getLongitude(), 0.0005);
        tencent.destroy();
    }
}
