package com.meituan.banma.terminator.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportAction;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportSyncAction;
import com.meituan.banma.matrix.waybill.WaybillIpcClient;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.monitor.MonitorTestEnv;
import com.meituan.banma.monitor.report.channel.dao.DatabaseManager;
import com.meituan.banma.terminator.matrix.beacon.BeaconCallback;
import com.meituan.banma.terminator.matrix.beacon.BeaconDetector;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.sceneconfig.ClientConfig;
import com.meituan.banma.terminator.matrix.beacon.BeaconDetectManager;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEventCenter;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The terminator's matrix glue after MainApplication's start (MatrixInitTask -> MatrixIotManager.init registers the
 * main process's beacon events): a page's beacon list goes through MatrixMainManager to the matrix event bus, where
 * BeaconDetectManager (the daemon's part, started here as MatrixIotManager starts it there) scans for the beacon
 * and tells the pages whether the rider is in the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixGlueTest {
    private final List<String> pageEvents = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        new ApiPortal.Builder().setEventDispatcher(new EventDispatcher() {
            public void dispatch(EventType type, String event, String args, BroadcastEvent broadcast) { }
            public void dispatchInner(String event, String args) { pageEvents.add(event + " " + args); }
        }).build();
        // the beacon reports go to the monitor table of this test's application
        DatabaseManager.instance = null;
    }

    private static void scan(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, callbacks.size());
        byte[] bytes = new byte[2 + name.length() + 5];
        bytes[0] = (byte) (name.length() + 1);
        bytes[1] = 0x09;
        System.arraycopy(name.getBytes("UTF-8"), 0, bytes, 2, name.length());
        bytes[2 + name.length()] = 4;
        bytes[3 + name.length()] = (byte) 0xFF;
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), record, -60, 0));
        }
        // the scan cycle ends after its duration and hands its devices on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }

    private static void postBeaconList(String list) {
        JsonObject data = new JsonParser().parse("{\"beaconList\":" + list + "}").getAsJsonObject();
        assertTrue(MsiEventCenter.postEvent("postBeaconData", "banma", data, "mrn") > 0);
        // MatrixMainManager hands the list on after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pagesBeaconListStartsDetectionAndTellsThePagesTheRiderIsInTheShop() throws Exception {
        BeaconDetectManager.getInstance().init();
        postBeaconList("[\"SHOP1\",\"SHOP2\"]");
        assertEquals("SHOP1", BeaconDetectManager.getInstance().currentBeaconNames);

        scan("SHOP1");
        assertTrue(pageEvents.toString(), pageEvents.get(pageEvents.size() - 1).startsWith("banma.switchArrivedStatus "));
        JsonObject status = new JsonParser().parse(pageEvents.get(pageEvents.size() - 1).substring(26)).getAsJsonObject();
        assertEquals(10, status.get("arrivedStatus").getAsInt());
        assertEquals(300, status.get("popupCountdown").getAsInt());
        assertEquals(1, MonitorTestEnv.events("huoju_rp_beacon").size());
        assertEquals(1.0, MonitorTestEnv.events("huoju_rp_beacon").get(0).get("type"));

        // the page clears the list: detection stops, a later scan of the shop's beacon tells nobody
        postBeaconList("[]");
        int seen = pageEvents.size();
        // another part's scan (the BLE arrival judge, the collector) sees the beacon again
        com.meituan.banma.matrix.collect.ble.BleTracker.getInstance().startScan("judge");
        scan("SHOP1");
        assertEquals(pageEvents.toString(), seen, pageEvents.size());
    }

    /** In the shop while a seen record is among the last six scans; out after six misses; misses alone say nothing. */
    @Test
    public void sixMissedScansAfterTheBeaconMeanTheRiderLeft() {
        BeaconDetectManager.getInstance().init();
        postBeaconList("[\"SHOP7\"]");
        BeaconCallback detector = BeaconDetector.getInstance().callbacks.get("SHOP7@@FF");
        BleDevice beacon = new BleDevice("SHOP7", "11:22:33:44:55:66", new byte[]{1}, "0409FF", -60);
        int before = pageEvents.size();
        for (int i = 0; i < 3; i++) {
            detector.onBeaconDetected(null);
        }
        assertEquals(before, pageEvents.size());
        detector.onBeaconDetected(beacon);
        for (int i = 0; i < 6; i++) {
            detector.onBeaconDetected(null);
        }
        List<Integer> statuses = new ArrayList<>();
        for (String event : pageEvents.subList(before, pageEvents.size())) {
            statuses.add(new JsonParser().parse(event.substring(26)).getAsJsonObject().get("arrivedStatus").getAsInt());
        }
        assertEquals("[10, 10, 10, 10, 10, 10, 20]", statuses.toString());
        // reported on each change only: in, then out
        assertEquals(2, MonitorTestEnv.events("huoju_rp_beacon").size());
        assertEquals(0.0, MonitorTestEnv.events("huoju_rp_beacon").get(1).get("type"));
        assertEquals("[-1, -1, -1, -1, -1, -1]", MonitorTestEnv.events("huoju_rp_beacon").get(1).get("result"));
    }

    /** A page asks for the system's Bluetooth settings. */
    @Test
    public void bluetoothSettingsOpenForThePage() {
        MsiEventCenter.postEvent("jumpToSystemBluetoothSettings", "banma", new JsonObject(), "mrn");
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * The lightning strategy the app's MatrixImpl hands the matrix core, as the scripts' safetyDataReport actions
     * call it: a riding check hits once, not again within 10 s, and never after 10 lightning reports.
     */
    @Test
    public void lightningRidingHitsOnceAndStopsAfterTenReports() throws Exception {
        String first = (String) new SafetyDataReportSyncAction().execute(new Object[]{1, "", 0L, "s1", "lightningRiding", "{}", null});
        JsonObject strategy = new JsonParser().parse(first).getAsJsonObject().getAsJsonArray("result").get(0)
                .getAsJsonObject().getAsJsonObject("strategy");
        assertEquals(1, strategy.get("hit").getAsInt());
        assertTrue(strategy.toString(), strategy.get("resultMsg").getAsString().contains("\"maxDuration\":3"));
        String again = (String) new SafetyDataReportSyncAction().execute(new Object[]{1, "", 0L, "s2", "lightningRiding", "{}", null});
        assertTrue(again, again.contains("\"hit\":0"));

        LightningStrategy lightning = (LightningStrategy) MatrixManager.getInstance().getConfig().getStrategy();
        for (int i = 0; i < 10; i++) {
            new SafetyDataReportAction().execute(new Object[]{1, "", 0L, "s" + i, "reportLightning", "{\"triggerCode\":0}", null});
        }
        // a failed report does not count
        new SafetyDataReportAction().execute(new Object[]{1, "", 0L, "s", "reportLightning", "{\"triggerCode\":5}", null});
        assertEquals(10, lightning.mCurrentCount);
        lightning.lastHitTime = 0; // as if the last hit were long ago
        String capped = (String) new SafetyDataReportSyncAction().execute(new Object[]{1, "", 0L, "s3", "lightningRiding", "{}", null});
        assertTrue(capped, capped.contains("\"hit\":0"));
    }

    /**
     * With the slow-report switch on (a start where the client config carries openIOTSlowReport 1), the page's waybill
     * events go to the matrix daemon as alg events and waybill lists; switched off again they are dropped.
     */
    @Test
    public void waybillEventsGoToTheDaemonWhileTheSwitchIsOn() {
        ClientConfig config = new ClientConfig();
        config.openIOTSlowReport = 1;
        AppConfigModel.getInstance().mSceneClientConfig = config;
        MatrixIotManager.getInstance().init(app);
        final List<Message> sent = new ArrayList<>();
        // the matrix daemon's end of the waybill channel
        WaybillIpcClient.getInstance().serviceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                sent.add(Message.obtain(message));
            }
        });
        int before = 0;
        MsiEventCenter.postEvent("huojuMatrixEvent", "banma", new JsonParser().parse(
                "{\"data\":{\"status\":3002,\"data\":{\"waybillIds\":[11,12],\"senderType\":1,\"recipientType\":2}}}").getAsJsonObject(), "mrn");
        MsiEventCenter.postEvent("huojuFetchWaybillChange", "banma", new JsonParser().parse(
                "{\"data\":[{\"waybillIds\":[21],\"status\":0,\"senderPoiId\":5},{\"waybillIds\":[22],\"status\":30},{\"waybillIds\":[23],\"status\":7}]}").getAsJsonObject(), "mrn");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, sent.size() - before);
        MatrixAlgEvent arrive = sent.get(before + 1).getData().getParcelable("event");
        assertEquals("arriveSuc", arrive.eventKey);
        assertEquals(12L, arrive.tags.get("waybillId"));
        assertEquals(40001, sent.get(before + 2).what);
        assertTrue(sent.get(before + 2).getData().getString("waybillList").contains("\"senderPoiId\":5"));
        assertEquals(40002, sent.get(before + 3).what);

        config.openIOTSlowReport = 0;
        MsiEventCenter.postEvent("huojuMatrixEvent", "banma", new JsonParser().parse("{\"data\":{\"status\":1001}}").getAsJsonObject(), "mrn");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, sent.size() - before);
    }

    /** A report the matrix core sends through MatrixImpl that the server refuses, or answers without a JSON object, reaches its caller as a failure. */
    @Test
    public void refusedOrUnreadableReportsAnswerAsFailures() throws Exception {
        final List<String> answers = new ArrayList<>();
        MatrixConfig.LogCallback callback = new MatrixConfig.LogCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                answers.add("ok " + code);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                answers.add("fail " + code);
            }
        };
        String url = ConfigManager2.getInstance().getOnlineConfiguration().url;
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(502));
            server.enqueue(new MockResponse().setBody("<html>busy</html>"));
            server.start();
            ConfigManager2.getInstance().getOnlineConfiguration().url = server.url("/").toString();
            for (int n = 1; n <= 2; n++) {
                MatrixManager.getInstance().report("/matrix/getCloudFeatures", new HashMap<String, Object>(), callback);
                for (int i = 0; i < 250 && answers.size() < n; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } finally {
            ConfigManager2.getInstance().getOnlineConfiguration().url = url;
        }
        assertEquals("[fail -1, fail -1]", answers.toString());
    }
}
