/*
 * Holds one virtual-beacon judgment record; tagLocation fills its location fields from
 * MatrixManager's current fix.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class VBeaconJudgeRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int appForeground;
    public int operateType;
    public String sourcePoiDeviceId;
    public double distance;
    public int locSource;             // 定位信号源: 1-GPS, 2-其它
    public double locAccuracy;
    public double longitude;
    public double latitude;
    public double gpsSpeed;
    public int bluetoothState;
    public int arriveShopState;
    public long waybillId;
    public long poiId;
    public int brightScreen;

    public void tagLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8007513)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8007513);
            return;
        }
        Location location = MatrixManager.getInstance().getLocation();
        // Without a current fix the location fields keep whatever they held, which is zero on a
        // new record.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Accuracy and speed come back as float and widen to double; Android reports them in
            // meters and in meters per second.
            locAccuracy = location.getAccuracy();
            gpsSpeed = location.getSpeed();
            // TextUtils.equals tolerates a null provider, which counts as 2 like any other non-GPS
            // source.
            locSource = TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER) ? 1 : 2;
        }
    }
}
