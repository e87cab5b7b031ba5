// Stand-in for the MSI (unified container API) SDK: the data of the Bluetooth event onBLEConnectionStateChange, as the MSI
// Bluetooth API (not in the tree) fills it.
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEConnectionStateChangeEvent {
}
