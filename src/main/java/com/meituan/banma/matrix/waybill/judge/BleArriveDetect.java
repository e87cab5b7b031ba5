/*
 * Registers one BLE scan listener with BleTracker while started and turns each scan result into
 * store-arrival judgment work. start and stop toggle two flags: registered is claimed by
 * compareAndSet so that only one caller adds the callback, and started is set only once the
 * callback is in place. Each result is posted to MatrixExecutorService, where the config switches
 * decide whether a BleJudgeTask, a VBeaconJudgeTask, both or neither run.
 */
package com.meituan.banma.matrix.waybill.judge;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.ble.BleScanListener;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.judge.task.BleJudgeTask;
import com.meituan.banma.matrix.waybill.judge.task.VBeaconJudgeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE进店确认
 */
public class BleArriveDetect {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AtomicBoolean registered;
    public AtomicBoolean started;
    public BleScanListener bleListener;

    public BleArriveDetect() {
        // If PatchProxy reports support for this method id, the call is handed to accessDispatch
        // and the rest of the body, including the flag setup, is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13720860)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13720860);
            return;
        }
        registered = new AtomicBoolean(false);
        started = new AtomicBoolean(false);
    }

    /**
     * 启动BLE进店判定检查, 重复调用无影响
     */
    public void start() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10594017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10594017);
            return;
        }

        if (started.get()) {
            Logger2.info(BleArriveDetect.class.getSimpleName(), "WiFiArriveDetect already started.");
            return;
        }

        // Claiming registered atomically keeps two racing callers from both adding the callback;
        // the loser returns without waiting.
        if (registered.compareAndSet(false, true)) {
            // The listener is built once and reused after stop, so addCallback and removeCallback
            // always get the same object.
            if (bleListener == null) {
                bleListener = new BleScanListener() {
                    @Override
                    public void onScanResult(final BleScanResult scanResult) {
                        MatrixExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The switches are read for every result, so turning one on or off
                                // takes effect on the next scan without a restart.
                                if (IotConfigModel.getInstance().isBlePoiJudgeOn()) {
                                    new BleJudgeTask(scanResult).execute();
                                }
                                if (IotConfigModel.getInstance().isBleVbeaconJudgeOn()) {
                                    new VBeaconJudgeTask(scanResult).execute();
                                }
                            }
                        });
                    }
                };
            }
            BleTracker.getInstance().addCallback(bleListener);
            started.set(true);
        }
    }

    /**
     * 停止BLE进店判定检查, 重复调用无影响
     */
    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5274990)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5274990);
            return;
        }

        if (!started.get()) {
            return;
        }
        // Only the caller that flips started from true to false removes the callback and frees
        // registered for a later start.
        if (started.compareAndSet(true, false)) {
            BleTracker.getInstance().removeCallback(bleListener);
            registered.set(false);
        }
    }
}
