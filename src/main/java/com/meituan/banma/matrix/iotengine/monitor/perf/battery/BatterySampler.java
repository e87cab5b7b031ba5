/*
 * Tracks the device battery level by registering one PhoneBatteryLevelReceiver for
 * ACTION_BATTERY_CHANGED broadcasts and reading the level that receiver stores. The receiver is
 * created with the sampler and shared by register and getBatteryLevel. If no broadcast has filled
 * the level yet, getBatteryLevel pulls the sticky battery intent itself and passes it through the
 * same receiver methods, so both paths update and report the same fields.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.battery;

import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class BatterySampler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the latest battery fields; its batteryLevel stays -1 until a broadcast or sticky
     * intent has been read.
     */
    public PhoneBatteryLevelReceiver receiver;
    public AtomicBoolean registered;


    public BatterySampler() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // accessDispatch and the normal body is skipped; every method here starts with the same
        // check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16496836)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16496836);
            return;
        }
        receiver = new PhoneBatteryLevelReceiver();
        registered = new AtomicBoolean(false);
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13187125)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13187125);
            return;
        }
        //只允许注册一次
        if (registered.compareAndSet(false, true)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            try {
                MatrixBase.getAppContext().registerReceiver(receiver, intentFilter);
            } catch (Exception error) {
                Logger2.error("BatterySampler", "phoneBatteryLevelReceiver registerReceiver error!");
            }
        }
    }

    public double getBatteryLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3436015)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3436015);
        }
        // -1 means neither a broadcast nor an earlier sticky read has set the level, so a
        // synchronous read is done first.
        if (receiver.batteryLevel == -1) {
            refreshBatteryInfo();
        }
        return receiver.batteryLevel;
    }


    private void refreshBatteryInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10269443)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10269443);
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything; if it comes back null, readBatteryIntent throws and
            // the catch below logs it, leaving the level at -1.
            Intent intent = AppContext.getContext().registerReceiver(null, filter);
            receiver.readBatteryIntent(intent);
            receiver.reportBatteryState();
        } catch (Throwable t) {
            Logger2.error("BatterySampler", "get battery info error.");
        }
    }

}
