// Stand-in for the Mobike BLE library's device connection (com.meituan.mobike.ble.bluetooth.BleBluetooth),
// written from the app's calls: BleLruCache releases the connections it evicts. No GATT connection
// is opened here, so there is nothing to close.
package com.meituan.mobike.ble.bluetooth;

public class BleBluetooth {
    public void release() {
    }
}
