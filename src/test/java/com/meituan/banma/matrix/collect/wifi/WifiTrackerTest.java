/*
 * Checks two things about the WiFi tracker: that it delivers scan results to its listeners, and
 * how it treats a result without a BSSID. Both tests repeat the same setup: host config, data
 * board, app agent, link facade context, and the fine-location and WiFi-state permissions. The
 * first test seeds the WiFi service shadow with two results and collects every delivery through a
 * listener. The second test seeds the WifiManager held by the tracker's own scanner and then reads
 * the "_wifiList" feature back from FeatureManager. Each test drains the main looper after
 * startTracking and stops the singleton tracker before asserting.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.waybill.WaybillIpcTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * WiFi tracker: once tracking, it hands the WiFi service's scan results to its scan listeners
 * (the WiFi arrival judge is one), here from Robolectric's WifiManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiTrackerTest {

    /**
     * Builds a result with only BSSID, SSID "ap" and a signal level in dBm; for example, -45 is
     * stronger than -60. Any other field keeps its default.
     */
    private static ScanResult scan(String bssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = "ap";
        r.level = level;
        return r;
    }

    @Test
    public void trackingDeliversScanToListeners() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        LinkFacade.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        // The results are set before startTracking, so they are already present for the first scan
        // the tracker reads.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                Arrays.asList(scan("aa:bb:cc:00:00:01", -60), scan("aa:bb:cc:00:00:02", -45)));

        List<ScanResult> received = new ArrayList<>();
        WifiTracker tracker = WifiTracker.getInstance();
        tracker.init(app);
        // The listener appends every delivered batch, so received.size() is the total of all
        // deliveries: 2 here for the two seeded results.
        tracker.addScanListener(received::addAll);
        tracker.startTracking();
        // Runs the work queued on the main looper so that delivery happens before stopTracking is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        tracker.stopTracking();

        assertEquals(2, received.size());
    }

    @Test
    public void scanWithoutBssidLeavesNoNullInWifiListFeature() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        LinkFacade.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);

        WifiTracker tracker = WifiTracker.getInstance();
        tracker.init(app);
        // Seeds the shadow of the scanner's own WifiManager, reached after init, so the results
        // land on the instance the tracker reads. The second result has a null BSSID.
        shadowOf(tracker.wifiScanner.wifiManager).setScanResults(
                Arrays.asList(scan("aa:bb:cc:00:00:01", -60), scan(null, -45)));
        tracker.startTracking();
        shadowOf(Looper.getMainLooper()).idle();
        tracker.stopTracking();

        // The current-feature query answers a list of records, and its last element is read as a
        // String array of BSSIDs.
        List<?> recorded = (List<?>) FeatureManager.getInstance().getCurrentFeature("_wifiList", 1);
        String[] wifiList = (String[]) recorded.get(recorded.size() - 1);
        // Only the BSSID-bearing result appears: the null-BSSID scan adds no entry, null or
        // otherwise.
        assertEquals(1, wifiList.length);
    }
}
