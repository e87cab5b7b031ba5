/*
 * Receives each watched beacon's scan outcome: the matching device, or null.
 */
package com.meituan.banma.matrix.beacon;

import com.meituan.banma.matrix.collect.ble.BleDevice;

public interface BeaconCallback {
    void onBeaconFound(BleDevice bleDevice);
}
