/*
 * Plain data holder for a BLE arrival judgment. @Keep keeps its members from being stripped or
 * renamed by code shrinking, and because beaconDeviceInfo is transient, Java serialization and
 * default Gson output leave it out.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.waybill.data.BeaconInfo;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class BleJudgeRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int operateType;
    public int arriveShopState;
    public long waybillId;
    public long poiId;
    public int operateTime;
    public int bluetoothState;
    public long riderId;
    public int beaconDeviceType;

    public String iotVersion;
    public boolean firstArrive;
    public String iotSnId;

    public transient BeaconInfo beaconDeviceInfo;

}
