// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

@SuppressLint("MissingPermission")
public class MtBluetoothAdapter {

    private final BluetoothAdapter adapter;

    MtBluetoothAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public int getState() {
        return adapter.getState();
    }

    public boolean isLe2MPhySupported() {
        return adapter.isLe2MPhySupported();
    }

    @SuppressWarnings("deprecation")
    public boolean disable() {
        return adapter.disable();
    }

    @SuppressWarnings("deprecation")
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        return adapter.startLeScan(callback);
    }

    @SuppressWarnings("deprecation")
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }

    /** The LE scanner wrapper, or null while Bluetooth is off. */
    public j getBluetoothLeScanner() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        return scanner == null ? null : new j(scanner);
    }
}
