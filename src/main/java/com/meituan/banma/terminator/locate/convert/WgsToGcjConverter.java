/*
 * Converts a GPS (WGS-84) coordinate into the GCJ-02 system by calling
 * TencentLocationUtils.wgs84ToGcj02. The values go in and come back as two-element arrays with
 * latitude at index 0 and longitude at index 1.
 */
package com.meituan.banma.terminator.locate.convert;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.geolocation.TencentLocationUtils;

public class WgsToGcjConverter implements LocationConverter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 类型：GPS --> 高德或腾讯
     */
    @Override
    public LocationConverter.Coordinate convert(Context context, LocationConverter.Coordinate coordinate) {
        if (PatchProxy.isSupport(new Object[]{context, coordinate}, this, changeQuickRedirect, 7955949)) {
            return (LocationConverter.Coordinate) PatchProxy.accessDispatch(new Object[]{context, coordinate}, this, changeQuickRedirect, 7955949);
        }
        // Created before the try so that a failure still returns an object. Any exception,
        // including one from a null coordinate, leaves latitude and longitude at 0.0.
        LocationConverter.Coordinate result = new LocationConverter.Coordinate();

        try {
            double d[] = {
                    coordinate.getLatitude(),
                    coordinate.getLongitude()};
            // Output buffer that the library call fills. It is read back in the same
            // latitude-then-longitude order as the input.
            double e[] = new double[2];

            TencentLocationUtils.wgs84ToGcj02(d, e);
            result.setLatitude(e[0]);
            result.setLongitude(e[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
