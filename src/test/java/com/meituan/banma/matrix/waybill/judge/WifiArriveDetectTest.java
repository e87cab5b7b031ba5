package com.meituan.banma.matrix.waybill.judge;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.utils.Md5Utils;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillIpcTest;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.IotDetectResult;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Arrival detection: a fetch waybill with a shop WiFi fingerprint model in the POI store is judged
 * on a WiFi scan (WifiArriveDetect → WifiPoiJudgeTask → WifiArrivePoiExecutor), and the result
 * comes back through IotStorageManager.getDetectResult, as IoTImpl.arriveDetect reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiArriveDetectTest {
    private static final String SHOP_A = "aa:bb:cc:00:00:01";
    private static final String SHOP_B = "aa:bb:cc:00:00:02";

    @Before
    public void daemon() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        LinkFacade.setContext(app);
        // The POI WiFi judge switches, as the IotPoiDetectConfig scene delivers them.
        IotConfigModel.getInstance().poiDetectConfig.IOT_POI_JUDGE_SWITCH = 1;
        IotConfigModel.getInstance().poiDetectConfig.WIFI_POI_JUDGE_SWITCH = 1;
    }

    private static long fetchWaybill(long id) {
        WaybillData waybill = new WaybillData();
        waybill.id = id;
        waybill.status = 20;
        waybill.senderType = 2;
        waybill.senderPoiId = 88;
        ArriveDetectManager.getInstance().onFetchListChanged(Collections.singletonList(waybill));
        // The shop model as DetectModelManager stores it: poiId#md5(bssid)_weight_idf,...#defaultIdf#threshold
        IotStorageManager.getPoiStorage().setWifiModel(id, "88#" + Md5Utils.md5Hex(SHOP_A) + "_1.0_1.0,"
                + Md5Utils.md5Hex(SHOP_B) + "_1.0_1.0#1.0#0.6");
        IotStorageManager.getPoiStorage().setWifiModelStatus(id, 0);
        return id;
    }

    private static ScanResult scan(String bssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = "shop";
        r.level = level;
        return r;
    }

    private static IotDetectResult judge(long id, List<ScanResult> scans) throws InterruptedException {
        WifiArriveDetect.dispatchScanResults(-1, -1, scans);
        // The executors run on their own thread: wait for the judged result, then for the rest of
        // that pass (first arrival time, events, report).
        for (int i = 0; i < 100 && IotStorageManager.getPoiStorage().getWifiDetectTime(id) <= 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return IotStorageManager.getDetectResult(id, 2);
    }

    @Test
    public void shopWifiInScanGivesArrival() throws Exception {
        long id = fetchWaybill(9001);
        IotDetectResult result = judge(id, Arrays.asList(scan(SHOP_A, -50), scan(SHOP_B, -55)));
        assertTrue(result.hasArrived);
        assertEquals(1, result.lastDetectResult);
    }

    @Test
    public void foreignWifiGivesNoArrival() throws Exception {
        long id = fetchWaybill(9002);
        IotDetectResult result = judge(id, Collections.singletonList(scan("11:22:33:44:55:66", -40)));
        assertFalse(result.hasArrived);
    }
}
