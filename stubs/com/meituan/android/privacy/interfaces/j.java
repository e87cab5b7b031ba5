// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
// LE scanner wrapper (name and member names as the app calls them).
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

@SuppressLint("MissingPermission")
public class j {

    private final BluetoothLeScanner scanner;

    j(BluetoothLeScanner scanner) {
        this.scanner = scanner;
    }

    /** Starts a scan. */
    public void a(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        scanner.startScan(filters, settings, callback);
    }

    /** Stops the scan. */
    public void a(ScanCallback callback) {
        scanner.stopScan(callback);
    }

    /** Flushes the scan's pending results. */
    public void b(ScanCallback callback) {
        scanner.flushPendingScanResults(callback);
    }
}
