/*
 * Keeps one shared registry of beacon watchers, keyed by beacon name and uuid joined with "@@",
 * and checks each BLE scan result against it. For every non-empty result, ScanResultListener walks
 * the registry through getBeaconCallbacks and calls each watcher once, passing either the first
 * device that matches or null. stopDetect drops a watcher, and when none are left it detaches
 * scanCallback from BleTracker.
 */
package com.meituan.banma.matrix.beacon;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleScanListener;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BeaconDetector {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to BleTracker.removeCallback when the last watcher is removed.
     */
    public BleScanListener scanCallback;
    // Keyed by "beaconName@@uuid"
    public Map<String, BeaconCallback> beaconCallbacks;

    private static final class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first touched, which the JVM does once, so getInstance
         * returns one shared detector.
         */
        public static final BeaconDetector INSTANCE = new BeaconDetector();

        public static BeaconDetector getInstance() {
            return INSTANCE;
        }
    }

    public static BeaconDetector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a patch for this method id, the patch runs instead of the body
        // below; the other guarded methods work the same way.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7119814)) {
            return (BeaconDetector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7119814);
        }
        return InstanceHolder.getInstance();
    }

    private BeaconDetector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2579166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2579166);
            return;
        }
        beaconCallbacks = new HashMap<>();
    }

    public void stopDetect(String beaconName, String uuid) {
        Object[] objArr = {beaconName, uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6810837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6810837);
            return;
        }
        // Removing a key that was never added changes nothing, but the empty check below still
        // runs.
        beaconCallbacks.remove(beaconName + "@@" + uuid);
        // The listener is detached only once the map is empty, so the remaining watchers keep
        // getting scans.
        if (beaconCallbacks.size() == 0) {
            BleTracker.getInstance().removeCallback(scanCallback);
        }
        Logger2.debug("BeaconDetect", "beaconName:" + beaconName + ",uuid:" + uuid + " stop detect.");
    }

    // Accessor used by the scan listener
    public static Map getBeaconCallbacks(BeaconDetector beaconDetector) {
        return beaconDetector.beaconCallbacks;
    }

    public static class ScanResultListener implements BleScanListener {

        public BeaconDetector val$detector;

        @Override
        public void onScanResult(BleScanResult bleScanResult) {
            // A null or empty result reaches no callback; it is only logged as an error.
            if (bleScanResult != null && bleScanResult.results != null && bleScanResult.results.size() != 0) {
                Iterator it = BeaconDetector.getBeaconCallbacks(this.val$detector).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Keys have the form "beaconName@@uuid"
                    String[] split = ((String) entry.getKey()).split("@@");
                    // A key without "@@" leaves split with a single element, so split[1] throws.
                    String beaconName = split[0];
                    String uuid = split[1];
                    BeaconCallback callback = (BeaconCallback) entry.getValue();
                    Iterator<BleDevice> deviceIterator = bleScanResult.results.iterator();
                    while (deviceIterator.hasNext()) {
                        BleDevice device = deviceIterator.next();
                        // The first matching device wins: with devices [A, B] where A matches, the
                        // callback gets A once and the break skips B.
                        if (TextUtils.equals(beaconName, device.name) && device.advData.contains(uuid)) {
                            callback.onBeaconFound(device);
                            Logger2.debug("BeaconDetect", "beaconName:" + beaconName + ",uuid:" + uuid + " found.");
                            break;
                        }
                        // This is true only for a last device that did not match, so every watcher
                        // gets exactly one call per non-empty result; with [A, B] and no match,
                        // null is sent after B.
                        if (!deviceIterator.hasNext()) {
                            callback.onBeaconFound(null);
                            Logger2.debug("BeaconDetect", "beaconName:" + beaconName + ",uuid:" + uuid + " not found.");
                        }
                    }
                }
                return;
            }
            Logger2.error("BeaconDetect", "ble scan result is empty");
        }
    }
}
