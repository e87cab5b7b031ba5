/*
 * Picks either a privacy-wrapped WiFi manager or the platform WifiManager, once per instance, and
 * forwards scan start, result reads and enabled checks to the one it picked. The choice comes from
 * a Matrix config flag read in the constructor. initManager then sets only the matching field, so
 * the other field stays null. Each method first lets PatchProxy redirect the call before its own
 * body runs.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WifiManagerWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WifiManager wifiManager;
    public MtWifiManager mtWifiManager;
    public boolean useMtWifi;

    public static WifiManagerWrapper create(Context context, String token) {
        return (PatchProxy.isSupport(new Object[]{context, token}, null, changeQuickRedirect, 15519724)) ? (WifiManagerWrapper) PatchProxy.accessDispatch(new Object[]{context, token}, null, changeQuickRedirect, 15519724) : new WifiManagerWrapper(context, token);
    }

    public WifiManagerWrapper(Context context, String token) {
        if (PatchProxy.isSupport(new Object[]{context, token}, this, changeQuickRedirect, 7707576)) {
            PatchProxy.accessDispatch(new Object[]{context, token}, this, changeQuickRedirect, 7707576);
            return;
        }
        // Read before initManager, which branches on it. The forwarding methods branch on it too,
        // so it has to stay fixed after construction or they would reach the null manager.
        useMtWifi = MatrixManager.getInstance().getConfig().isPrivacyWifiEnabled();
        initManager(context, token);
    }

    private void initManager(Context context, String token) {
        if (PatchProxy.isSupport(new Object[]{context, token}, this, changeQuickRedirect, 13484231)) {
            PatchProxy.accessDispatch(new Object[]{context, token}, this, changeQuickRedirect, 13484231);
        } else if (useMtWifi) {
            mtWifiManager = Privacy.createWifiManager(context, token);
        } else {
            // "wifi" is the Context.WIFI_SERVICE name, and the lookup goes through the application
            // context.
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        }
    }

    /**
     * All three forwarders use the same useMtWifi test, so each one reaches the manager that
     * initManager created and returns that manager's answer unchanged.
     */
    public boolean startScan() {
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16399755)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16399755)).booleanValue() : this.useMtWifi ? this.mtWifiManager.startScan() : this.wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15446347)) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15446347) : this.useMtWifi ? this.mtWifiManager.getScanResults() : this.wifiManager.getScanResults();
    }

    public boolean isWifiEnabled() {
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7193617)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7193617)).booleanValue() : this.useMtWifi ? this.mtWifiManager.isWifiEnabled() : this.wifiManager.isWifiEnabled();
    }
}
