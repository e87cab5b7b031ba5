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
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.waybill.judge.task.BleJudgeTask;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BLE arrival judge: a fetch event for a waybill whose shop has a beacon starts a BLE scan with the
 * waybill's trigger; the scan (Robolectric's Bluetooth LE shadows) sees the beacon's advertisement,
 * BleJudgeTask checks its fingerprint and the beacon record is stored for upload (link "beacon").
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

    @Test
    public void fetchEventScanFindsTheShopBeaconAndStoresItsRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        LinkFacade.setContext(app);
        // The device: Bluetooth LE on, location allowed (the privacy guard's "Locate.once").
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions("Locate.once");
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

        Map<String, Object> tags = new HashMap<>();
        tags.put("waybillId", 8001L);
        tags.put("senderType", 2);
        new WaybillEventDispatcher().onEvent(new MatrixAlgEvent("fetchSuc", tags));
        shadowOf(Looper.getMainLooper()).idle();

        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, callbacks.size());
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, advertisement(true));
        callbacks.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), record, -60, 0));
        // The scan cycle ends after its duration and hands the session to the judge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && storedBeaconRecords().isEmpty(); i++) {
            Thread.sleep(20);
        }
        List<DataEntity> stored = storedBeaconRecords();
        assertEquals(1, stored.size());
        // Read back as the report thread reads a cached row before upload.
        String json = DataEntity.reportEntity(stored.get(0)).data;
        assertTrue(json, json.contains("\"waybillId\":8001") && json.contains("\"arriveShopState\":1") && json.contains("\"operateType\":2"));

        // The fingerprint rule: an advertisement whose fingerprint is not MD5(token&mac&randomMac&randomNum)'s
        // second half does not verify; neither does a beacon without its MAC.
        BleJudgeTask task = new BleJudgeTask(null);
        assertFalse(task.verifyBeacon(beacon, Collections.singletonList(new BleDevice("", "11:22:33:44:55:66", advertisement(false), "", -60))));
        beacon.bluetoothMac = null;
        assertFalse(task.verifyBeacon(beacon, Collections.singletonList(new BleDevice("", "11:22:33:44:55:66", advertisement(true), "", -60))));
    }
}
