package com.meituan.banma.matrix.beacon;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleScanListener;
import com.meituan.banma.matrix.collect.ble.BleScanResult;

import java.util.Iterator;
import java.util.Map;

public class BeaconDetector$1 implements BleScanListener {

    public BeaconDetector val$detector;

    @Override
    public void onScanResult(BleScanResult bleScanResult) {
        if (bleScanResult != null && bleScanResult.results != null && bleScanResult.results.size() != 0) {
            Iterator it = BeaconDetector.getBeaconCallbacks(this.val$detector).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys have the form "beaconName@@uuid"
                String[] split = ((String) entry.getKey()).split("@@");
                String beaconName = split[0];
                String uuid = split[1];
                BeaconCallback callback = (BeaconCallback) entry.getValue();
                Iterator<BleDevice> deviceIterator = bleScanResult.results.iterator();
                while (deviceIterator.hasNext()) {
                    BleDevice device = deviceIterator.next();
                    if (TextUtils.equals(beaconName, device.name) && device.advData.contains(uuid)) {
                        callback.onBeaconFound(device);
                        Logger2.debug("BeaconDetect", "beaconName:" + beaconName + ",uuid:" + uuid + " found.");
                        break;
                    }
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
