/*
 * Implements the platform scan for API 21 and up. The constructor fixes low-latency settings, adds
 * all-matches callbacks from API 23, and builds one filter list holding a single empty ScanFilter.
 * startPlatformScan and stopPlatformScan work on the scanner obtained lazily from
 * getBluetoothAdapter().getBluetoothLeScanner(). One shared LollipopScanCallback forwards each
 * result, with its advertised name, to onDeviceFoundNamed, and each failure to onScanError.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.j;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * 21以上的ble扫描器实现类
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopBleScanner extends BleScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ScanSettings scanSettings;
    public List<ScanFilter> scanFilters;
    /**
     * A single shared instance, so start and stop hand the scanner the same callback.
     */
    public LollipopScanCallback callback2;
    /**
     * Cached after the first non-null getLeScanner lookup.
     */
    public j scanner;

    public LollipopBleScanner(Context context, long scanDuration, long scanInterval) {
        super(context, scanDuration, scanInterval);
        if (PatchProxy.isSupport(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 14608512)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 14608512);
            return;
        }
        //低延迟模式扫描，API 23及以上回调所有匹配结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
        } else {
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        }
        //配置过滤器,这边配置了一个空的过滤器
        scanFilters = Collections.singletonList(new ScanFilter.Builder().build());
    }

    @Override
    public void startPlatformScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6965637)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6965637);
            return;
        }
        j scanner2 = getLeScanner();
        if (scanner2 != null) {
            // The filter list is passed only when ConfigConstants.retryCount equals 1; otherwise
            // null is passed for the filters. Both branches use the same cached callback.
            if (ConfigConstants.retryCount == 1) {
                scanner.a(scanFilters, scanSettings, startScanCycle());
            } else {
                scanner.a(null, scanSettings, startScanCycle());

            }
        }
    }

    @Override
    public void stopPlatformScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12997977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12997977);
            return;
        }
        j scanner1 = getLeScanner();
        if (scanner1 != null) {
            try {
                // Both calls get the same callback instance. Any exception is swallowed, so
                // stopScanCycle still goes on to deliver the round's results.
                scanner.b(startScanCycle());
                scanner.a(startScanCycle());
            } catch (Exception e) {

            }
        }
    }

    private j getLeScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4057261)) {
            return (j) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4057261);
        }
        try {
            // Cached once obtained. A null adapter, a null scanner or a SecurityException leaves
            // the field null, so the next call tries again, and both callers skip the scanner on
            // null.
            if (this.scanner == null) {
                MtBluetoothAdapter b = getBluetoothAdapter();
                if (b != null) {
                    this.scanner = b.getBluetoothLeScanner();
                    if (this.scanner == null) {
                        Logger2.error("BleScanner4Lollipop","构建BluetoothLeScanner失败");
                    }
                }
            }
        } catch (SecurityException e) {
            Logger2.error("BleScanner4Lollipop",e.getMessage());
        }
        return this.scanner;
    }


    private LollipopScanCallback startScanCycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14365500)) {
            return (LollipopScanCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14365500);
        }
        // Creates the shared callback on first use and returns it on later calls; no scan is
        // started here.
        if (callback2 == null) {
            callback2 = new LollipopScanCallback();
        }
        return callback2;
    }

    /**
     * 扫描回调，将扫描到的设备交给扫描器处理
     */
    private class LollipopScanCallback extends ScanCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LollipopScanCallback() {
            if (PatchProxy.isSupport(new Object[]{LollipopBleScanner.this}, this, changeQuickRedirect, 4784177)) {
                PatchProxy.accessDispatch(new Object[]{LollipopBleScanner.this}, this, changeQuickRedirect, 4784177);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (PatchProxy.isSupport(new Object[]{new Integer(callbackType), result}, this, changeQuickRedirect, 7044174)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(callbackType), result}, this, changeQuickRedirect, 7044174);
                return;
            }
            // A result without a scan record is skipped. The record's advertised name is passed
            // on, so it takes precedence over the device name.
            if (result != null && result.getScanRecord() != null) {
                onDeviceFoundNamed(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getDeviceName());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, 6769106)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, 6769106);
                return;
            }
            // Each batch entry follows the same rule as a single result. Null entries or entries
            // without a record are skipped one by one rather than ending the batch.
            if (results != null && results.size() > 0) {
                for (ScanResult result : results) {
                    if (result == null || result.getScanRecord() == null) {
                        continue;
                    }
                    onDeviceFoundNamed(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getDeviceName());
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, 900795)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, 900795);
                return;
            }
            // onScanError stops the round and delivers what was collected. For code 2 it may also
            // disable the adapter.
            onScanError(errorCode);
        }
    }
}
