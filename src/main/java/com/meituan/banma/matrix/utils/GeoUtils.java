/*
 * Offers two metre distances between latitude/longitude points in degrees. One is a great-circle
 * haversine result on a 6378137 m sphere, rounded to four decimals. The other is a flat
 * approximation with the same formula as DistanceUtils.planarDistance. The two methods use
 * different radii, so for the same points their results differ slightly even over short spans.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "i";

    /*
    * 返回距离单位：m
    * */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2){
        if (PatchProxy.isSupport(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 14983349)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 14983349);
        }
        double EARTH_RADIUS = 6378137.0;
        double radLatl1 = (lat1 * Math.PI / 180);
        double radLatl2 = (lat2 * Math.PI / 180);
        double a = radLatl1 - radLatl2;
        double b = (lng1 - lng2) * Math.PI / 180;
        // a is the latitude gap and b the longitude gap, both in radians; s becomes the central
        // angle between the points, which is then scaled by the radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLatl1) * Math.cos(radLatl2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 123.456789 m becomes round(1234567.89) / 10000 = 123.4568
        // m.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    /*
    * 平面距离
    * 返回距离单位：m
    * */
    public static double planarDistance(double lat1, double lng1, double lat2, double lng2) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 10970374)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 10970374);
        }
        final double EARTH_RADIUS = 6367000.0; // 地球半径6367千米
        double x = Math.toRadians(lng1 - lng2) * EARTH_RADIUS * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        // North-south leg: 0.001 degree of latitude is about 1.745e-5 rad × 6367000 ≈ 111.1 m,
        // independent of longitude.
        double y = Math.toRadians(lat1 - lat2) * EARTH_RADIUS;
        return Math.sqrt(x * x + y * y);
    }
}
