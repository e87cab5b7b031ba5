/*
 * Holds the flat fields of one beacon judgement for a waybill and poi, together with rider,
 * operation and device state.
 */
package com.meituan.banma.matrix.judge.record;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.waybill.BeaconInfo;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class BleJudgeRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int arriveShopState;
    public int beaconDeviceType;
    public long poiId;

    public long waybillId;

    public boolean firstArrive;

    public int operateType;
    public int operateTime;

    public long riderId;

    public int bluetoothState;

    public String iotSnId;
    public String iotVersion;
    /**
     * Because the field is transient, serializers that honour the modifier skip it, and Gson does
     * so by default, so only the fields above are written.
     */
    public transient BeaconInfo beaconDeviceInfo;
}
