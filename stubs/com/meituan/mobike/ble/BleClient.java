// Stand-in for the Mobike BLE SDK's client: which callers' scans are running. The MSI Bluetooth API
// that starts scans through it is not in the tree, so no caller's scan runs here.
package com.meituan.mobike.ble;

public class BleClient {
    private static final BleClient instance = new BleClient();

    public static BleClient getInstance() {
        return instance;
    }

    public boolean isScanning(String identifier) {
        return false;
    }
}
