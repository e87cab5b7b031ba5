/*
 * Runs Wi-Fi scans on demand and hands the results, strongest signal first, to a WifiScanCallback,
 * either from the cached results or after a new scan. requestScan chooses between the two using
 * the static lastScanTime and lastResultTime, which every instance shares, so a scan started
 * through one model also holds back the others. For a fresh scan it starts the scan, stores the
 * callback, registers the broadcast receiver and schedules a timeout. Whichever of the
 * SCAN_RESULTS broadcast or the timeout reaches deliverScanResult first reports the results,
 * clears the callback and unregisters the receiver, so each fresh request is answered once.
 */
package com.meituan.banma.base.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmWifiScanModel {

    /**
     * Checked at the start of each method; when PatchProxy reports a patch for that method, the
     * patch runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //Wifi扫描间隔时间，单位：秒
    public static int defaultScanInterval = 25;
    /**
     * Elapsed-realtime milliseconds of the last startScan call that did not throw, shared by all
     * instances; it stays 0 until the first scan.
     */
    public static long lastScanTime;
    /**
     * Elapsed-realtime milliseconds of the last SCAN_RESULTS broadcast received by any instance's
     * receiver.
     */
    public static long lastResultTime;

    /**
     * Minimum gap in seconds between fresh scans; requestScan multiplies it by 1000 to compare it
     * with elapsed milliseconds.
     */
    public long scanInterval;
    public String tag;
    /**
     * Created lazily by getWifiManager and reused afterwards.
     */
    public MtWifiManager wifiManager;
    /**
     * Callback of the pending fresh scan; the null check in deliverScanResult on this field is
     * what stops a second delivery for the same request.
     */
    public WifiScanCallback callback;
    /**
     * Created once per model, so registration and unregistration refer to the same receiver
     * object.
     */
    public wifiScanResultListener scanReceiver;

    public BmWifiScanModel(String tag, long scanInterval) {
        Object[] objArr = {tag, new Long(scanInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14300243)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14300243);
            return;
        }
        this.wifiManager = null;
        this.scanReceiver = new wifiScanResultListener();
        this.scanInterval = (long) defaultScanInterval;
        this.tag = tag;
        this.scanInterval = scanInterval;
    }

    private Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7708692)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7708692);
        }
        // The application context is returned, so the receiver registration is not tied to a
        // shorter-lived component.
        return AppContext.getContext().getApplicationContext();
    }

    /**
     * freshScan == 0 returns cached results only; timeoutSeconds is the timeout in seconds before
     * falling back to cached results. Result codes are 0 for cached and 1 for fresh. Error codes
     * are -101 if startScan threw, -102 if reading results threw, and -103 if there is no manager.
     */
    public void requestScan(int freshScan, int timeoutSeconds, WifiScanCallback wifiScanCallback) {
        Object[] objArr = {Integer.valueOf(freshScan), Integer.valueOf(timeoutSeconds), wifiScanCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5721702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5721702);
            return;
        }
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes, so the
        // interval checks below stay valid across both.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Return the current results unless a fresh scan is requested and the last scan and result are old enough
        if (freshScan == 0 || elapsedRealtime - lastResultTime < (this.scanInterval * 1000) - 5000 || elapsedRealtime - lastScanTime < this.scanInterval * 1000) {
            // Passing false keeps the success code at 0, so callers can tell cached results from a
            // broadcast-backed list; only -102 or -103 reach onScanError here.
            Pair<Integer, List<ScanResult>> scanResult = fetchScanResults(false);
            if (scanResult.first.intValue() == 0 || scanResult.first.intValue() == 1) {
                wifiScanCallback.onScanResults(scanResult.first.intValue(), scanResult.second);
            } else {
                wifiScanCallback.onScanError(scanResult.first.intValue());
            }
        } else {
            MtWifiManager manager = getWifiManager();
            if (manager == null) {
                // Without a manager no scan can start, so the request is answered with -103 and no
                // receiver or timeout is set up.
                wifiScanCallback.onScanError(-103);
                return;
            }
            try {
                manager.startScan();
                // Recorded only after startScan returns, so a scan that throws does not hold back
                // the next fresh request.
                lastScanTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                Logger2.error("BmWifiScanModel", "startScan wifi exception: " + e.getMessage());
                wifiScanCallback.onScanError(-101);
                return;
            }
            // Stored before the receiver is registered, because deliverScanResult ignores
            // broadcasts while callback is null.
            this.callback = wifiScanCallback;
            registerScanReceiver();
            // Fallback if no broadcast arrives within timeoutSeconds; it delivers cached results
            // with code 0. If the broadcast came first, callback is already null and this does
            // nothing.
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        BmWifiScanModel.this.deliverScanResult(false);
                    } catch (Exception e) {
                        Logger2.error("BmWifiScanModel", e);
                    }
                }
            }, timeoutSeconds * 1000);
        }
    }

    /**
     * fromBroadcast marks the broadcast path and turns a successful read into code 1 instead of 0.
     * A null or empty list still counts as success.
     */
    private Pair<Integer, List<ScanResult>> fetchScanResults(boolean fromBroadcast) {
        Object[] objArr = {new Byte(fromBroadcast ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5249964)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5249964);
        }
        MtWifiManager manager = getWifiManager();
        int resultCode = 0;
        List<ScanResult> scanResults = null;
        if (manager == null) {
            // The -103 code comes with a null list, so the list must not be read when the code is
            // an error.
            return new Pair<>(-103, null);
        }
        try {
            scanResults = manager.getScanResults();
            // Null or empty lists skip sorting but are still returned with a success code.
            if (scanResults != null && !scanResults.isEmpty()) {
                Collections.sort(scanResults, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult first, ScanResult second) {
                        // Descending by signal level so the strongest access point comes first;
                        // for levels -40 and -70 this gives -70 - (-40) = -30, placing -40 ahead.
                        return second.level - first.level;
                    }
                });
            }
            if (fromBroadcast) {
                resultCode = 1;
            }
        } catch (Exception e) {
            Logger2.error("BmWifiScanModel", e);
            // Any exception from reading or sorting becomes -102, and callers then receive only
            // the error code.
            resultCode = -102;
        }
        return new Pair<>(resultCode, scanResults);
    }

    private void registerScanReceiver() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 669101)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 669101);
            return;
        }
        try {
            // SCAN_RESULTS is the action onReceive acts on; WIFI_STATE_CHANGED broadcasts also
            // arrive but pass through onReceive without effect.
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            getContext().registerReceiver(this.scanReceiver, intentFilter);
        } catch (Exception e) {
            // A registration failure is only logged; the timeout scheduled in requestScan still
            // delivers cached results with code 0.
            Logger2.error("BmWifiScanModel", e.getMessage());
        }
    }

    private void unregisterScanReceiver() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1238061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1238061);
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged here instead of propagating.
            getContext().unregisterReceiver(this.scanReceiver);
        } catch (Exception e) {
            Logger2.error("BmWifiScanModel", e.getMessage());
        }
    }

    private void deliverScanResult(boolean fromBroadcast) {
        Object[] objArr = {new Byte(fromBroadcast ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8586587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8586587);
        } else if (this.callback != null) {
            // Runs only while a request is pending; the first of the broadcast or the timeout
            // consumes the callback, and later calls do nothing.
            Pair<Integer, List<ScanResult>> scanResult = fetchScanResults(fromBroadcast);
            if (scanResult.first.intValue() == 0 || scanResult.first.intValue() == 1) {
                this.callback.onScanResults(scanResult.first.intValue(), scanResult.second);
            } else {
                this.callback.onScanError(scanResult.first.intValue());
            }
            // Cleared before unregistering, so a repeated broadcast or the later timeout finds no
            // callback and returns.
            this.callback = null;
            unregisterScanReceiver();
        }
    }

    private MtWifiManager getWifiManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7903586)) {
            return (MtWifiManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7903586);
        }
        // If createWifiManager yields null, nothing is cached and the next call tries again.
        if (this.wifiManager == null) {
            this.wifiManager = Privacy.createWifiManager(getContext(), this.tag);
        }
        return this.wifiManager;
    }

    /**
     * A non-static inner receiver, so onReceive can reach the owning model's deliverScanResult; it
     * holds a reference to that model while registered.
     */
    class wifiScanResultListener extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public wifiScanResultListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5152594)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5152594);
            } else if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                Logger2.debug("BmWifiScanModel", "intent or its action is null");
            } else if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                Logger2.debug("BmWifiScanModel", "wifi scan result available new");
                // Set before delivery so that requestScan's freshness check counts from this
                // broadcast.
                BmWifiScanModel.lastResultTime = SystemClock.elapsedRealtime();
                BmWifiScanModel.this.deliverScanResult(true);
            }
        }
    }
}
