/*
 * Holds one location sample plus device and Wi-Fi context as public fields. The constructor fills
 * the time and location fields from an android Location, and the Wi-Fi, device, event and
 * foreground/screen fields stay at their defaults unless they are set later.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.location.Location;
import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class LocateExtendData {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isWifiEnable;
    public boolean isWifiScanAlwaysEnable;
    public double latitude;
    public double longitude;
    public String provider;
    public float accuracy;
    public float speed;
    public long time;
    public long locationTime;
    public long wifiFetchTime;
    public String deviceBrand;
    public String manufacturer;
    public String event;

    public List<String> wifiInfo;
    public float bearing;
    public double direction;
    public double altitude;
    public int appForeground;
    public int screenState;

    public LocateExtendData(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 9869069)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 9869069);
            // Skips the whole body when PatchProxy handles construction, so none of the fields
            // below are filled in that case.
            return;
        }
        this.latitude = 0.0d;
        this.longitude = 0.0d;
        this.speed = 0.0f;
        this.accuracy = 0.0f;
        // Stamped from TimeSync's corrected clock even when location is null, unlike locationTime,
        // which is the fix's own time.
        this.time = TimeSync.getCorrectedTime();
        // With a null location, latitude, longitude, speed and accuracy stay 0, provider stays
        // null and locationTime stays 0.
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.provider = location.getProvider();
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            this.locationTime = location.getTime();
            this.bearing = location.getBearing();
            // Always 0 here; only bearing is copied from the Location.
            this.direction = 0.0d;
            this.altitude = location.getAltitude();
        }
    }
}
