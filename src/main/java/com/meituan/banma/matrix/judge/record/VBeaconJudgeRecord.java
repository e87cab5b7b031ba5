/*
 * Holds one judgement for a waybill and poi, including distance, foreground, screen and Bluetooth
 * flags, operation and arrival state. It also carries a location snapshot made of latitude,
 * longitude, accuracy, speed and source. tagLocation is the only method, and it is what fills that
 * snapshot.
 */
package com.meituan.banma.matrix.judge.record;

import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.matrix.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class VBeaconJudgeRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public long waybillId;
    public long poiId;
    public double distance;
    public int appForeground;
    public int brightScreen;
    public int bluetoothState;
    public String sourcePoiDeviceId;

    public int operateType;
    public int arriveShopState;

    public double latitude;
    public double longitude;
    public double locAccuracy;
    public double gpsSpeed;
    public int locSource;

    /**
     * 在具体操作时打上位置标签，上报时直接使用记录里的位置
     */
    public void tagLocation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5706506)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5706506);
            return;
        }
        // When the returned Location is null, the location fields keep their previous values,
        // which are all 0 on a fresh record.
        Location location = d.a().e();
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            // getAccuracy and getSpeed return float values, and these widen to double when stored.
            this.locAccuracy = location.getAccuracy();
            this.gpsSpeed = location.getSpeed();
            // The source is 1 only when the provider equals GPS_PROVIDER. Any other provider,
            // including a null provider, stores 2.
            this.locSource = TextUtils.equals(LocationManager.GPS_PROVIDER, location.getProvider()) ? 1 : 2;
        }
    }
}
