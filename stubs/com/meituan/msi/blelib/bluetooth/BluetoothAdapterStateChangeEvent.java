// Stand-in for the MSI (unified container API) SDK: the Bluetooth adapter's state, sent as onBluetoothAdapterStateChange.
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BluetoothAdapterStateChangeEvent {
    public boolean available;
    public boolean discovering;
}
