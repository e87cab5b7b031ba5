/*
 * Contract for BLE scanners that start, stop and query scans keyed by a caller-chosen identifier
 * string, plus a factory interface that produces new scanner instances.
 */
package com.meituan.mobike.ble.scan;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.c;
import com.android.scancenter.scan.setting.ScanSetting;

public interface BleScanner {

    void startScan(@NonNull ScanSetting scanSetting, @NonNull String identifier, @Nullable c callback);

    void stopScan(@NonNull String identifier);

    boolean isScanning(@NonNull String identifier);

    interface ScannerFactory {
        @NonNull
        BleScanner newScanner();
    }
}
