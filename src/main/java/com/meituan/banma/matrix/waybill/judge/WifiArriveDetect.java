/*
 * Feeds WiFi scan results into store-arrival judgment. start registers one lazily built
 * WifiTracker listener guarded by the registered and started flags, and stop removes it; both
 * tolerate repeat calls. Every scan from the listener goes to the static dispatchScanResults with
 * judgeType and refresh id -1, and other callers can use that method with a specific type. There
 * the judge type and the config switches select POI judging plus WiFi drainage, user WiFi judging
 * plus delivery drainage, both pairs, or nothing.
 */
package com.meituan.banma.matrix.waybill.judge;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.drainage.DeliveryWifiDrainageHandler;
import com.meituan.banma.matrix.waybill.drainage.WifiDrainageHandler;
import com.meituan.banma.matrix.waybill.judge.task.WifiPoiJudgeTask;
import com.meituan.banma.matrix.waybill.judge.task.WifiUserJudgeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 进店确认Wifi
 */
public class WifiArriveDetect {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AtomicBoolean registered;
    public AtomicBoolean started;
    public WifiTracker.ScanCallback2 wifiListener;

    public WifiArriveDetect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11449634)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11449634);
            return;
        }
        registered = new AtomicBoolean(false);
        started = new AtomicBoolean(false);
    }

    /**
     * 启动WiFi进店判定检查, 重复调用无影响
     */
    public void start() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10213864)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10213864);
            return;
        }

        if (started.get()) {
            Logger2.info("WiFiArriveDetect", "WiFiArriveDetect already started.");
            return;
        }

        // The atomic claim lets concurrent starts add the listener at most once; started turns
        // true only after the listener is registered.
        if (registered.compareAndSet(false, true)) {
            if (wifiListener == null) {
                wifiListener = new WifiTracker.ScanCallback2() {
                    @Override
                    public void onScanResults(List<ScanResult> scanResults) {
                        // Passing -1 as the type satisfies both type checks, so a live scan can
                        // run both judgment paths.
                        dispatchScanResults(-1, -1, scanResults);
                    }
                };
            }
            WifiTracker.getInstance().addScanListener(wifiListener);
            started.set(true);
        }
    }

    /**
     * 停止WiFi进店判定检查, 重复调用无影响
     */
    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13458814)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13458814);
            return;
        }

        if (!started.get()) {
            return;
        }
        // The compareAndSet lets a single caller do the removal; clearing registered afterwards
        // allows start to register the same listener again.
        if (started.compareAndSet(true, false)) {
            WifiTracker.getInstance().removeScanListener(wifiListener);
            registered.set(false);
        }
    }

    /**
     * Each selected task gets the same list reference. Example: with judgeType 4 and both switches
     * on, the POI branch is skipped and only WifiUserJudgeTask runs, plus
     * DeliveryWifiDrainageHandler when IOT_DRAINAGE_JUDGE_SWITCH equals 1.
     */
    public static void dispatchScanResults(int judgeType, long wifiRefreshId, List<ScanResult> scanResults) {

        if (PatchProxy.isSupport(new Object[]{judgeType, new Long(wifiRefreshId), scanResults}, null, changeQuickRedirect, 3511188)) {
            PatchProxy.accessDispatch(new Object[]{judgeType, new Long(wifiRefreshId), scanResults}, null, changeQuickRedirect, 3511188);
            return;
        }

        if (isWifiJudgeType(judgeType)) {
            new WifiPoiJudgeTask(judgeType, wifiRefreshId, scanResults).startJudge();
            // The drainage switch is read on every dispatch and must equal exactly 1; any other
            // value skips drainage while judging still runs.
            if (IotConfigModel.getInstance().poiDetectConfig.IOT_DRAINAGE_JUDGE_SWITCH == 1) {
                new WifiDrainageHandler(judgeType, wifiRefreshId, scanResults).startDetection();
            }
        }
        if (isBeaconJudgeType(judgeType)) {
            new WifiUserJudgeTask(judgeType, wifiRefreshId, scanResults).startJudge();
            if (IotConfigModel.getInstance().poiDetectConfig.IOT_DRAINAGE_JUDGE_SWITCH == 1) {
                new DeliveryWifiDrainageHandler(judgeType, wifiRefreshId, scanResults).startDetection();
            }
        }
    }

    private static boolean isWifiJudgeType(int judgeType) {
        if (PatchProxy.isSupport(new Object[]{judgeType}, null, changeQuickRedirect, 2749647)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{judgeType}, null, changeQuickRedirect, 2749647);
        }
        // The config switch is checked first, so while it is off no judgeType, not even -1,
        // reaches the POI task.
        if (!IotConfigModel.getInstance().isWifiPoiJudgeOn()) {
            // WiFi判定开关关闭
            return false;
        }
        return judgeType == -1
                || judgeType == 1
                || judgeType == 2;
    }

    private static boolean isBeaconJudgeType(int judgeType) {
        if (PatchProxy.isSupport(new Object[]{judgeType}, null, changeQuickRedirect, 1132549)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{judgeType}, null, changeQuickRedirect, 1132549);
        }
        // With user WiFi judging switched off this returns false for every type; otherwise only -1
        // and 4 qualify, so types 1 and 2 never reach this branch.
        if (!IotConfigModel.getInstance().isUserWifiJudgeOn()) {
            return false;
        }
        return judgeType == -1
                || judgeType == 4;
    }
}
