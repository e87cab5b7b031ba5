/*
 * Receives the outcome of a Wi-Fi scan request: results with a code, or an error code.
 */
package com.meituan.banma.base.common.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanCallback {
    void onScanError(int errorCode);

    void onScanResults(int resultCode, List<ScanResult> scanResults);
}
