/*
 * Produces BleScanner instances that hand their work to the scancenter package: newScanner wraps
 * the Context captured at construction in a ScanCenterScanner, and that scanner forwards each
 * start, stop and status call, along with its identifier, to static methods there. The same
 * identifier string ties a startScan to its later stopScan and isScanning calls. Every method
 * first offers the call to a Robust hot patch through PatchProxy and skips its own body when a
 * patch is registered.
 */
package com.meituan.mobike.ble.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.c;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BleScannerFactory implements BleScanner.ScannerFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public BleScannerFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 467557)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 467557);
            return;
        }
        this.context = context;
    }

    @Override
    public BleScanner newScanner() {
        // A new scanner is built on each call, and each one holds the factory's Context; nothing
        // is cached here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3232774)) {
            return (BleScanner) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3232774);
        }
        return new ScanCenterScanner(context);
    }

    /**
     * TargetApi only silences lint about calls that need API 18; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static class ScanCenterScanner implements BleScanner {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;

        public ScanCenterScanner(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14723272)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14723272);
                return;
            }
            this.context = context;
        }

        @Override
        public void stopScan(@NonNull String identifier) {
            if (PatchProxy.isSupport(new Object[]{identifier}, this, changeQuickRedirect, 2595923)) {
                PatchProxy.accessDispatch(new Object[]{identifier}, this, changeQuickRedirect, 2595923);
                return;
            }
            com.android.scancenter.a.a(identifier);
        }

        @Override
        public void startScan(@NonNull ScanSetting scanSetting, @NonNull String identifier, @Nullable c callback) {
            // A registered patch replaces the whole start; otherwise the Context, setting,
            // callback (null allowed) and identifier are passed on unchanged.
            if (PatchProxy.isSupport(new Object[]{scanSetting, identifier, callback}, this, changeQuickRedirect, 9499110)) {
                PatchProxy.accessDispatch(new Object[]{scanSetting, identifier, callback}, this, changeQuickRedirect, 9499110);
                return;
            }
            com.android.scancenter.a.a(context, scanSetting, callback, identifier);
        }

        @Override
        public boolean isScanning(@NonNull String identifier) {
            if (PatchProxy.isSupport(new Object[]{identifier}, this, changeQuickRedirect, 666476)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{identifier}, this, changeQuickRedirect, 666476);
            }
            // The answer comes straight from the scancenter package for this identifier; this
            // class keeps no scan state of its own.
            return com.android.scancenter.a.b(identifier);
        }
    }
}
