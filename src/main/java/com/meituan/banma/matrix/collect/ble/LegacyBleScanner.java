/*
 * Implements the platform scan for API 18 to 20 through the adapter's startLeScan and stopLeScan.
 * One lazily created LeScanCallback is used for both calls. Each device found is forwarded to
 * onDeviceFound without an advertised name, so the base class falls back to the device's own name.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 21以下的ble扫描器实现类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyBleScanner extends BleScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once by getLeScanCallback, so start and stop pass the same instance, as stopLeScan
     * needs to match the scan it ends.
     */
    public LegacyScanCallback leCallback;

    public LegacyBleScanner(Context context, long scanDuration, long scanInterval) {
        super(context, scanDuration, scanInterval);
        // The patch check can only run after super(...), so the base class state is already set up
        // by the time any patch takes over.
        if (PatchProxy.isSupport(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 1382835)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 1382835);
            return;
        }
    }

    @Override
    public void startPlatformScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 576811)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 576811);
            return;
        }
        // If getBluetoothAdapter returns null, the resulting exception reaches startScanning. That
        // method catches it and reports the round as not started.
        getBluetoothAdapter().startLeScan(getLeScanCallback());
    }

    @Override
    public void stopPlatformScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6684420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6684420);
            return;
        }
        // Reads the adapter field that the start path filled in, and passes the same cached
        // callback.
        bluetoothAdapter.stopLeScan(getLeScanCallback());
    }

    private LegacyScanCallback getLeScanCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12494807)) {
            return (LegacyScanCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12494807);
        }
        if (leCallback == null) {
            leCallback = new LegacyScanCallback();
        }
        return leCallback;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LegacyScanCallback() {
            if (PatchProxy.isSupport(new Object[]{LegacyBleScanner.this}, this, changeQuickRedirect, 14048161)) {
                PatchProxy.accessDispatch(new Object[]{LegacyBleScanner.this}, this, changeQuickRedirect, 14048161);
            }
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            if (PatchProxy.isSupport(new Object[]{bluetoothDevice, new Integer(rssi), bytes}, this, changeQuickRedirect, 15952556)) {
                PatchProxy.accessDispatch(new Object[]{bluetoothDevice, new Integer(rssi), bytes}, this, changeQuickRedirect, 15952556);
                return;
            }
            // Passes no name, so the base class uses device.getName().
            onDeviceFound(bluetoothDevice, rssi, bytes);
        }
    }
}
