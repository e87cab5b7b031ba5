/*
 * Copies a LocationInfo into the CsiLocation shape used by the location service, turning a null
 * input into a null result.
 */
package com.meituan.banma.terminator.csi;

import android.support.annotation.Nullable;

import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static CsiLocation toCsiLocation(LocationInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14127763)) {
            return (CsiLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14127763);
        } else if (info == null) {
            return null;
        } else {
            CsiLocation loc = new CsiLocation(info.getLatitude(), info.getLongitude());
            loc.speed = info.getSpeed();
            loc.accuracy = info.getAccuracy();
            loc.altitude = info.getAltitude();
            // Horizontal and vertical accuracy are always set to 0 here; only the single accuracy
            // value is copied from the source.
            loc.horizontalAccuracy = 0.0d;
            loc.verticalAccuracy = 0.0d;
            loc.provider = info.getProvider();
            // A time of 0 is replaced by the clock at conversion, e.g. getTime() of 0 becomes
            // System.currentTimeMillis(); any nonzero time is kept.
            loc.time = info.getTime() == 0 ? System.currentTimeMillis() : info.getTime();
            return loc;
        }
    }
}
