// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class MtWifiManager {

    private final WifiManager manager;

    MtWifiManager(WifiManager manager) {
        this.manager = manager;
    }

    public boolean startScan() {
        return manager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return manager.getScanResults();
    }

    public boolean isWifiEnabled() {
        return manager.isWifiEnabled();
    }
}
