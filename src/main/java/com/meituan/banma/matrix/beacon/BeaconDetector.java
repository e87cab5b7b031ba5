package com.meituan.banma.matrix.beacon;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.ble.BleScanListener;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BeaconDetector {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BleScanListener scanCallback;
    // Keyed by "beaconName@@uuid"
    public Map<String, BeaconCallback> beaconCallbacks;

    private static final class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BeaconDetector INSTANCE = new BeaconDetector();

        public static BeaconDetector getInstance() {
            return INSTANCE;
        }
    }

    public static BeaconDetector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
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
        beaconCallbacks.remove(beaconName + "@@" + uuid);
        if (beaconCallbacks.size() == 0) {
            BleTracker.getInstance().removeCallback(scanCallback);
        }
        Logger2.debug("BeaconDetect", "beaconName:" + beaconName + ",uuid:" + uuid + " stop detect.");
    }

    // Accessor used by the scan listener
    public static Map getBeaconCallbacks(BeaconDetector beaconDetector) {
        return beaconDetector.beaconCallbacks;
    }
}
