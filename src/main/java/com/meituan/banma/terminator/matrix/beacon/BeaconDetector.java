/*
 * Keeps a map from beacon name and uuid pairs to callbacks and shares one BLE scan listener
 * through BleTracker. startDetect adds a pair and registers the listener. Each scan result is
 * checked against every pair, and the pair's callback gets the first matching device or null when
 * no device matches. stopDetect removes a pair and detaches the listener once the map is empty.
 * The map and the listener are shared state of the singleton.
 */
package com.meituan.banma.terminator.matrix.beacon;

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
    private static final String TAG = "BeaconDetect";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class, so the singleton is built on first getInstance, with JVM class initialisation
     * guaranteeing one-time construction.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final BeaconDetector INSTANCE = new BeaconDetector();

        public static BeaconDetector getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Keyed by name + "@@" + uuid, so registering the same pair again replaces its callback rather
     * than adding a second one.
     */
    public Map<String, BeaconCallback> callbacks;

    /**
     * Created on the first startDetect and reused afterwards, even after stopDetect detached it
     * from the tracker.
     */
    public BleScanListener bleCallback;

    public static BeaconDetector getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12319300)
                ? (BeaconDetector)
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12319300)
                : InstanceHolder.getInstance();
    }

    private BeaconDetector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3959915)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3959915);
        } else {
            callbacks = new HashMap<>();
        }
    }

    /**
     * Registers the callback for the pair and attaches the shared listener to BleTracker.
     */
    public void startDetect(String beaconName, String uuid, BeaconCallback callback) {
        if (PatchProxy.isSupport(new Object[]{beaconName, uuid, callback}, this, changeQuickRedirect, 5134046)) {
            PatchProxy.accessDispatch(new Object[]{beaconName, uuid, callback}, this, changeQuickRedirect, 5134046);
            return;
        }
        // key: beaconName@@uuid
        callbacks.put(beaconName + "@@" + uuid, callback);
        if (bleCallback == null) {
            bleCallback = new BleScanListener() {
                @Override
                public void onScanResult(BleScanResult result) {
                    // An empty or missing result is logged and no callback runs, so a miss is
                    // reported only when at least one device was seen.
                    if (result == null || result.results == null || result.results.size() == 0) {
                        Logger2.error(TAG, "ble scan result is empty");
                        return;
                    }
                    Iterator<Map.Entry<String, BeaconCallback>> it = callbacks.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, BeaconCallback> entry = it.next();
                        // Names and uuids must not contain "@@", or this split recovers the wrong
                        // parts.
                        String[] nameAndUuid = entry.getKey().split("@@");
                        String beaconName = nameAndUuid[0];
                        String uuid = nameAndUuid[1];
                        BeaconCallback model = entry.getValue();
                        Iterator<BleDevice> devicesIterator = result.results.iterator();

                        while (devicesIterator.hasNext()) {
                            BleDevice device = devicesIterator.next();
                            // A match needs an exact name, which TextUtils.equals compares even
                            // when null, and the uuid as a substring of the advertising data.
                            if (TextUtils.equals(beaconName, device.name) && device.advData.contains(uuid)) {
                                model.onBeaconDetected(device);
                                Logger2.info(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " found.");
                                // Only the first matching device is reported for a pair in one
                                // scan.
                                break;
                            }
                            // Null is sent only after the last device fails to match, because a
                            // match breaks out first. Example: devices [X, B] with B matching give
                            // one call with B; [X, Y] give one call with null.
                            if (!devicesIterator.hasNext()) {
                                model.onBeaconDetected(null);
                                Logger2.info(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " not found.");
                            }
                        }
                    }
                }
            };
        }
        // Runs on every startDetect with the same listener instance.
        BleTracker.getInstance().addCallback(bleCallback);
        Logger2.info(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " start detect.");
    }

    /**
     * Drops the pair's callback; with no pair left the scan listener is taken off the tracker.
     */
    public void stopDetect(String beaconName, String uuid) {
        if (PatchProxy.isSupport(new Object[]{beaconName, uuid}, this, changeQuickRedirect, 6810837)) {
            PatchProxy.accessDispatch(new Object[]{beaconName, uuid}, this, changeQuickRedirect, 6810837);
            return;
        }
        // Removing an unknown pair is harmless, and the listener is detached only when no pair
        // remains, so other pairs keep getting results.
        callbacks.remove(beaconName + "@@" + uuid);
        if (callbacks.size() == 0) {
            // bleCallback stays set, so a later startDetect attaches the same listener again.
            BleTracker.getInstance().removeCallback(bleCallback);
        }
        Logger2.info(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " stop detect.");
    }
}
