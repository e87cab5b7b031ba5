/*
 * A plain holder for one location reading: coordinates, speed, accuracy and bearing, provider,
 * address and source, plus an error code and message. Callers set the public fields directly, and
 * toString prints them all on a single line for logs.
 */
package com.meituan.banma.monitor.location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class MonitorLocationInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public String address;
    public float bearing;
    public float speed;
    public int errCode;
    public double latitude;
    public String errMsg;
    public double longitude;
    public String provider;
    public float accuracy;
    public long time;
    public boolean hasSpeed;
    public boolean hasAccuracy;
    public String from;

    public MonitorLocationInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched constructor skips the zero assignments below; those values equal Java's field
        // defaults anyway.
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 12561897)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 12561897);
            return;
        }
        this.latitude = 0.0d;
        this.longitude = 0.0d;
        this.speed = 0.0f;
        this.accuracy = 0.0f;
    }

    public float getSpeed() {
        return this.speed;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 6821216)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 6821216);
        }
        // time is printed as the raw long, not through timeFormat. Unset string fields appear as
        // null inside the quotes.
        return "MonitorLocationInfo{time=" + this.time + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", provider='" + this.provider + "', hasSpeed=" + this.hasSpeed + ", speed=" + this.speed + ", hasAccuracy=" + this.hasAccuracy + ", accuracy=" + this.accuracy + ", bearing=" + this.bearing + ", address='" + this.address + "', from='" + this.from + "', errCode=" + this.errCode + ", errMsg='" + this.errMsg + "'}";
    }
}
