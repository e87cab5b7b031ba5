/*
 * Receives a matching BLE device for each scan, or null when none matched.
 */
package com.meituan.banma.terminator.matrix.beacon;

import com.meituan.banma.matrix.collect.ble.BleDevice;

public interface BeaconCallback {
    void onBeaconDetected(BleDevice bleModel);
}
