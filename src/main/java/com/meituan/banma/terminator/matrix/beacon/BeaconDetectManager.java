/*
 * Turns beacon-name configuration events into BLE beacon detection and turns each scan outcome
 * into an arrived or left status. init reads the queue size from client config and subscribes to
 * the event bus. Each config event takes the first name from a JSON array and restarts
 * BeaconDetector for it, or stops detection when no name is given. Detector callbacks reach
 * onBeaconFound, which queues a record, asks the validator for a status, reports the records when
 * the status changes and dispatches a switchArrivedStatus event. currentBeaconNames,
 * lastBeaconIndex and beaconRecords are shared state that stopLastBeacon resets together, and init
 * must run first because it creates the queue.
 */
package com.meituan.banma.terminator.matrix.beacon;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.config.CollectConfig;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.terminator.matrix.BeaconReportKt;
import com.meituan.banma.terminator.matrix.bean.BeaconRecord;
import com.meituan.banma.terminator.matrix.bean.BoundedQueue;
import com.meituan.banma.terminator.matrix.bean.FeMatrixEvent;
import com.meituan.banma.terminator.matrix.util.BeaconValidatorKt;
import com.meituan.banma.terminator.matrix.util.DefaultCollectConfigKt;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.msi.MsiEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BeaconDetectManager {

    /**
     * Event-bus key under which beacon-name configuration arrives; the same string appears in the
     * receive log.
     */
    private static final String BEACON_CONFIG = "matrix_receive_beacon_config";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class, so the singleton is built on first use, with JVM class initialisation
     * guaranteeing one-time construction.
     */
    private static class ManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final BeaconDetectManager INSTANCE = new BeaconDetectManager();

        public static BeaconDetectManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Name currently being detected, empty or null when nothing runs; startBeaconDetect compares
     * against it to avoid restarting the same detection.
     */
    public String currentBeaconNames;
    /**
     * Recent scan outcomes, one per detector callback, that feed the validity check; null until
     * init runs.
     */
    public BoundedQueue<BeaconRecord> beaconRecords;

    /**
     * Capacity of beaconRecords; init replaces the constructor's 6 with the client-config value
     * before building the queue.
     */
    public int beaconCount;
    /**
     * Last valid status from the validator, or -1 when none has been seen since detection started
     * or was reset; isStatusChanged compares against it.
     */
    public int lastBeaconIndex;

    public CollectConfig.ConfigItem config;

    /**
     * When a patch is installed for this method, PatchProxy dispatches to it and the holder lookup
     * is skipped; the same guard opens every method here.
     */
    public static BeaconDetectManager getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16026972)
                ? (BeaconDetectManager)
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16026972)
                : ManagerHolder.getInstance();
    }

    private BeaconDetectManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10876083)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10876083);
            return;
        }
        beaconCount = 6;
        lastBeaconIndex = -1;
        config = DefaultCollectConfigKt.defaultCollectConfig();
        // Listener handed to BeaconDetector that forwards every scan outcome, including null, into
        // onBeaconFound.
        beaconListener = new BeaconCallback() {
            @Override
            public void onBeaconDetected(BleDevice bleModel) {
                onBeaconFound(bleModel);
            }
        };
    }

    /**
     * Must be called before any config event can start detection, since it creates beaconRecords,
     * which onBeaconFound and stopLastBeacon use.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11993112)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11993112);
        } else {
            beaconCount = AppConfigModel.getInstance().getClientConfig().IOStoreBeaconCnt;
            // Calling init again replaces the queue, losing earlier records, and adds another
            // subscription.
            beaconRecords = new BoundedQueue<>(beaconCount);
            subscribeConfig();
        }
    }

    private void subscribeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6584862)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6584862);
        } else {
            // If observe returns null, no config is ever received and detection never starts.
            Observable<FeMatrixEvent> observable =
                    MatrixEventBus.getInstance().observe(FeMatrixEvent.class, BEACON_CONFIG);
            if (observable != null) {
                // Under RxJava an error ends this subscription, so after one is logged no later
                // config events are handled.
                observable.subscribe(
                        new Action1<FeMatrixEvent>() {
                            @Override
                            public void call(FeMatrixEvent e) {
                                handleConfigEvent(e);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtils2.logThrowable("BeaconDetectManager", throwable);
                            }
                        });
            }
        }
    }

    private void handleConfigEvent(FeMatrixEvent e) {
        if (PatchProxy.isSupport(new Object[] {e}, this, changeQuickRedirect, 16138001)) {
            PatchProxy.accessDispatch(new Object[] {e}, this, changeQuickRedirect, 16138001);
            return;
        }

        LogUtils2.logObject("BeaconDetectManager", "receive " + BEACON_CONFIG + JsonUtils.toJson2(e));
        // A missing event or params map leaves the running detection untouched, whereas an absent
        // name stops it.
        if (e == null || e.eventParams() == null) {
            return;
        }
        // Any value that is not a String, including null, becomes an empty string, which
        // startBeaconDetect treats as a request to stop.
        String beaconNames =
                e.eventParams().get("beaconNames") instanceof String
                        ? (String) e.eventParams().get("beaconNames")
                        : "";
        startBeaconDetect(beaconNames);
    }

    private void startBeaconDetect(String beaconNameJson) {
        if (PatchProxy.isSupport(new Object[] {beaconNameJson}, this, changeQuickRedirect, 8305591)) {
            PatchProxy.accessDispatch(new Object[] {beaconNameJson}, this, changeQuickRedirect, 8305591);
            return;
        }

        String beaconName = parseBeaconNames(beaconNameJson);
        // An empty name stops the running detection and also skips starting the BLE tracker.
        if (TextUtils.isEmpty(beaconName)) {
            stopLastBeacon();
            return;
        }

        // start ble
        try {
            // Start and scan are issued on every non-empty config, even when the name is
            // unchanged; a failure is only logged and setup continues.
            BleTracker.getInstance().start();
            BleTracker.getInstance().startScan("start");
        } catch (Exception e) {
            LogUtils2.logText("BeaconDetectManager", "BleTracker start error" + e.toString());
        }

        // start beacon
        if (beaconName.equals(currentBeaconNames)) {
            // The name matches the running detection, so the existing registration and record
            // history are kept.
            return;
        }

        // Stopping first clears the records and resets lastBeaconIndex, so history from the
        // previous beacon cannot affect the new one.
        stopLastBeacon();
        currentBeaconNames = beaconName;
        // The same "FF" value must reach stopDetect in stopLastBeacon, because the detector keys
        // its registrations by name and this value together.
        BeaconDetector.getInstance().startDetect(beaconName, "FF", beaconListener);
        LogUtils2.logObject("BeaconDetectManager", "start beaconDetect " + beaconName);
    }

    private String parseBeaconNames(String beaconNameJson) {
        if (PatchProxy.isSupport(new Object[] {beaconNameJson}, this, changeQuickRedirect, 3873868)) {
            return (String) PatchProxy.accessDispatch(new Object[] {beaconNameJson}, this, changeQuickRedirect, 3873868);
        }
        // Example: "[\"A\",\"B\"]" yields "A", while "" or "[]" yields "", which stops detection.
        if (TextUtils.isEmpty(beaconNameJson)) {
            return "";
        }
        List<String> names = JsonUtils.fromJsonArray(beaconNameJson, String.class);
        if (names == null || names.isEmpty()) {
            return "";
        }
        return names.get(0);
    }

    /**
     * Set once in the constructor and passed to every startDetect, so the detector holds the same
     * instance across restarts.
     */
    public BeaconCallback beaconListener;

    private void onBeaconFound(BleDevice bleModel) {
        if (PatchProxy.isSupport(new Object[] {bleModel}, this, changeQuickRedirect, 5885240)) {
            PatchProxy.accessDispatch(new Object[] {bleModel}, this, changeQuickRedirect, 5885240);
            return;
        }
        try {
            LogUtils2.logObject("BeaconDetectManager", "onBeaconFound " + com.meituan.banma.base.common.utils.JsonUtils.toJson(bleModel));
            long timestamp = TimeManager.currentTime();
            // A null device is recorded with -1 and a found device with 1, so misses are also part
            // of the history the validator sees.
            BeaconRecord record = new BeaconRecord(timestamp, bleModel == null ? -1 : 1, bleModel);
            beaconRecords.add(record);
            // The record is queued before this check so the current scan counts; the validator
            // gets the whole queue, 5000, 4 and the current time, and -1 means no usable status.
            int status = BeaconValidatorKt.checkBeaconValidity(beaconRecords, 5000, 4, timestamp);
            // An invalid result changes nothing: lastBeaconIndex keeps its value and no event is
            // posted.
            if (status == -1) {
                LogUtils2.logObject("BeaconDetectManager", "beacon invalid, queue size: " + beaconRecords.size() + " detail: " + JsonUtils.toJson2(beaconRecords.getItems()));
                return;
            }

            // Records are reported only when the status changes, but the arrived-status event
            // below is posted on every valid scan.
            if (isStatusChanged(status, lastBeaconIndex)) {
                BeaconReportKt.reportBeacons(status, timestamp, beaconRecords);
            }
            postArrivedStatus(status);
            // Updated last, so an exception from reporting or posting leaves the previous status
            // in place.
            lastBeaconIndex = status;
        } catch (Exception e) {
            // Exceptions are only logged and the scan outcome is dropped, though its record stays
            // in the queue.
            LogUtils2.logObject("BeaconDetectManager", e.toString());
        }
    }

    // 发送到店状态切换事件
    private void postArrivedStatus(int status) {
        if (PatchProxy.isSupport(new Object[] {status}, this, changeQuickRedirect, 14980498)) {
            PatchProxy.accessDispatch(new Object[] {status}, this, changeQuickRedirect, 14980498);
            return;
        }
        // A cooling time of zero or less disables the event entirely.
        if (AppConfigModel.getInstance().getClientConfig().alertIOStoreCoolingTime > 0) {
            JsonObject result = new JsonObject();
            // Only status 1 gives 10; every other valid status gives 20.
            result.addProperty("arrivedStatus", status == 1 ? 10 : 20); // 10在店，20离店
            result.addProperty("popupCountdown", AppConfigModel.getInstance().getClientConfig().alertIOStoreCoolingTime);
            result.addProperty("arrivedCountdown", AppConfigModel.getInstance().getClientConfig().inStoreCountdown);
            result.addProperty("leaveCountdown", AppConfigModel.getInstance().getClientConfig().outStoreCountdown);
            // The three countdowns are read from client config on every post, so config changes
            // take effect on the next valid scan.
            MsiEventDispatcher.dispatchEvent("switchArrivedStatus", "banma", result, true);
            LogUtils2.logObject("BeaconDetectManager", "post switchArrivedStatus" + JsonUtils.toJson2(result));
        }
    }

    /**
     * 停止之前扫描的ibeacon 设备
     */
    private void stopLastBeacon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11526877)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11526877);
            return;
        }
        // With no name set, nothing is running, so the detector registration and the records are
        // left alone.
        if (TextUtils.isEmpty(currentBeaconNames)) {
            return;
        }
        // A copy is kept for the log line, because the field is cleared below.
        String lastBeaconNames = currentBeaconNames;
        // The names are handed on before being cleared, so the detector stops the old pair.
        BeaconDetector.getInstance().stopDetect(currentBeaconNames, "FF");
        currentBeaconNames = "";
        // Resetting to -1 makes the next status 1 count as a change and be reported.
        lastBeaconIndex = -1;
        // The queue exists here because currentBeaconNames is only set after a config event
        // delivered through the subscription made in init.
        beaconRecords.clear();

        LogUtils2.logObject("BeaconDetectManager", "stop last beacon " + lastBeaconNames);
    }

    /**
     * From -1, only entering status 1 counts; after that, any different status counts. Examples:
     * -1→1 true, -1→0 false, 1→0 true, 0→0 false.
     */
    private boolean isStatusChanged(int status, int lastStatus) {
        if (PatchProxy.isSupport(new Object[] {status, lastStatus}, this, changeQuickRedirect, 11143845)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {status, lastStatus}, this, changeQuickRedirect, 11143845);
        }
        if (lastStatus == -1 && status == 1) {
            return true;
        }
        return lastStatus != -1
                && status != lastStatus;
    }
}
