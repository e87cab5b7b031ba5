package com.meituan.banma.matrix.waybill.judge;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillIpcTest;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.BeaconInfo;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillEventDispatcher;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BLE arrival judge: an arrival or fetch event for a waybill whose shop has a beacon starts a BLE scan
 * with the waybill's trigger; the scan (Robolectric's Bluetooth LE shadows) sees the advertisements,
 * BleJudgeTask checks their fingerprints and the beacon record, with the trigger's operate type, is
 * stored for upload (link "beacon").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleArriveDetectTest {
    private static final String MAC = "A1:B2:C3:D4:E5:F6";
    private static final String TOKEN = "shop-token";

    /** A beacon advertisement: a 32-bit UUID field (..12 05) and the maker field randomMac | fingerprint | randomNum. */
    private static byte[] advertisement(boolean genuine) throws Exception {
        String randomMac = "0102030405AB";
        String randomNum = "1A";
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                (TOKEN + "&" + MAC.replace(":", "") + "&" + randomMac + "&" + randomNum).getBytes(StandardCharsets.UTF_8))));
        String fingerprint = genuine ? md5.substring(16) : "0000000000000000";
        return new BigInteger("050500001205" + "12FF0000" + randomMac + fingerprint + randomNum, 16).toByteArray();
    }

    private static List<DataEntity> storedBeaconRecords() {
        List<Long> ids = new ArrayList<>();
        for (LinkInfo link : IotDatabase.getInstance().getLinkInfoDao().findAll()) {
            if ("1".equals(link.linkType)) {
                ids.add(link.id);
            }
        }
        return IotDatabase.getInstance().getDataDao().findUnsentByLinkIds(ids.toArray(new Long[0]), 10);
    }

    /** An event for the waybill starts a scan; the OS hands the scan callback these advertisements. */
    private static void scanOnEvent(String eventKey, boolean... genuine) throws Exception {
        Map<String, Object> tags = new HashMap<>();
        tags.put("waybillId", 8001L);
        tags.put("senderType", 2);
        new WaybillEventDispatcher().onEvent(new MatrixAlgEvent(eventKey, tags));
        shadowOf(Looper.getMainLooper()).idle();
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, callbacks.size());
        for (int i = 0; i < genuine.length; i++) {
            ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, advertisement(genuine[i]));
            callbacks.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:6" + i), record, -60, 0));
        }
        // The scan cycle ends after its duration and hands the session to the judge.
        int before = storedBeaconRecords().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && storedBeaconRecords().size() == before; i++) {
            Thread.sleep(20);
        }
    }

    /** The stored beacon records, read back as the report thread reads cached rows before upload. */
    private static String storedJson() {
        StringBuilder json = new StringBuilder();
        for (DataEntity row : storedBeaconRecords()) {
            json.append(DataEntity.reportEntity(row).data);
        }
        return json.toString();
    }

    @Test
    public void eventScanRecordsTheVerifiedShopBeaconWithItsOperateType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        LinkFacade.setContext(app);
        // The device: Bluetooth LE on, location allowed (what the privacy guard's "Locate.once" asks for).
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The BLE POI judge switches, as the IotPoiDetectConfig scene delivers them.
        IotConfigModel.getInstance().poiDetectConfig.IOT_POI_JUDGE_SWITCH = 1;
        IotConfigModel.getInstance().poiDetectConfig.BLE_POI_JUDGE_SWITCH = 1;

        BeaconInfo beacon = new BeaconInfo();
        beacon.poiId = 88;
        beacon.bluetoothMac = MAC;
        beacon.token = TOKEN;
        beacon.deviceType = 1;
        beacon.snId = "SN-1";
        WaybillData waybill = new WaybillData();
        waybill.id = 8001;
        waybill.status = 20;
        waybill.senderType = 2;
        waybill.senderPoiId = 88;
        waybill.senderBeacons = Collections.singletonList(beacon);
        ArriveDetectManager.getInstance().onFetchListChanged(Collections.singletonList(waybill));
        BleTracker.getInstance().start();
        ArriveDetectManager.getInstance().startJudges();

        // Arrival: a forged advertisement and the shop's own one are seen; the beacon verifies.
        scanOnEvent("arriveSuc", false, true);
        String json = storedJson();
        assertEquals(json, 1, storedBeaconRecords().size());
        assertTrue(json, json.contains("\"operateType\":1,\"arriveShopState\":1,\"waybillId\":8001"));

        // Fetch: only the forged advertisement (its fingerprint is not MD5(token&mac&randomMac&randomNum)'s
        // second half) is seen; the beacon does not verify.
        scanOnEvent("fetchSuc", false);
        json = storedJson();
        assertEquals(json, 2, storedBeaconRecords().size());
        assertTrue(json, json.contains("\"operateType\":2,\"arriveShopState\":2,\"waybillId\":8001"));
    }
}
