/*
 * Converts two latitude/longitude points in degrees into an approximate distance in metres on a
 * flat projection, where east-west spacing is scaled by the cosine of the two points' mean
 * latitude.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 工具类，计算两经纬坐标的平面距离
 */
public class DistanceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
    * 平面距离
    * 返回距离单位：m
    * */
    public static double planarDistance(double lat1, double lng1, double lat2, double lng2) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 5446125)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 5446125);
        }
        final double EARTH_RADIUS = 6367000.0; // 地球半径6367千米
        // The east-west leg is the longitude gap in radians times the radius, shrunk by the cosine
        // of the mean latitude. At latitude 60, a 0.001-degree gap gives about 111.1 × 0.5 ≈ 55.6
        // m.
        double x = Math.toRadians(lng1 - lng2) * EARTH_RADIUS * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat1 - lat2) * EARTH_RADIUS;
        return Math.sqrt(x * x + y * y);
    }

}
