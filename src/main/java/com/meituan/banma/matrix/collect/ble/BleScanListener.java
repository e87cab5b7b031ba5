/*
 * Callback that BleTracker invokes with each finished scan's BleScanResult, in registration order.
 */
package com.meituan.banma.matrix.collect.ble;

public interface BleScanListener {

    void onScanResult(BleScanResult result);
}
