/*
 * Computes the great-circle distance in meters between two latitude/longitude points given in
 * degrees, after first giving PatchProxy the chance to supply the result.
 */
package com.meituan.banma.terminator.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Haversine distance in meters on a sphere of radius 6378137 m.
    public static double calculateDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        Object[] objArr = {new Double(latitude1), new Double(longitude1), new Double(latitude2), new Double(longitude2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Degrees become radians by multiplying by PI/180. The distance is scaled by 10000,
        // rounded and scaled back, keeping four decimals, so 123.456789 m returns as 123.4568.
        // Identical points give 0.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10956562) ? (Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10956562) : Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(((latitude1 * Math.PI) / 180.0d - (latitude2 * Math.PI) / 180.0d) / 2.0d), 2.0d) + (Math.cos((latitude1 * Math.PI) / 180.0d) * Math.cos((latitude2 * Math.PI) / 180.0d) * Math.pow(Math.sin((longitude1 - longitude2) * Math.PI / 180.0d / 2.0d), 2.0d)))) * 2.0d * 6378137.0d * 10000.0d) / 10000.0d;
    }
}
