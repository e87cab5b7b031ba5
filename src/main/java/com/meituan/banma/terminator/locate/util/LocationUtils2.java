/*
 * Stateless helpers for LocationInfo fixes: great-circle distance between coordinates and
 * conversion into a CsiLocation.
 */
package com.meituan.banma.terminator.locate.util;

import android.support.annotation.Nullable;

import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.terminator.locate.bean.LocationInfo;

public class LocationUtils2 {
    /**
     * Haversine formula on a sphere of radius 6378137 m, taking degrees and returning metres
     * rounded to four decimals; 0,0 to 0,1 gives about 111319.4908.
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        final double EARTH_RADIUS = 6378137.0;
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    @Nullable
    public static CsiLocation toCsiLocation(LocationInfo location) {
        if (location == null) {
            return null;
        }
        CsiLocation target = new CsiLocation(location.getLatitude(), location.getLongitude());
        target.speed = location.getSpeed();
        target.accuracy = location.getAccuracy();
        target.altitude = location.getAltitude();
        // Horizontal and vertical accuracy are set to 0, not copied; only the single accuracy
        // value is carried over.
        target.horizontalAccuracy = 0;
        target.verticalAccuracy = 0;
        target.provider = location.getProvider();
        // A time of 0 is treated as missing and replaced by the current wall-clock time.
        target.time = (location.getTime() == 0) ? System.currentTimeMillis() : location.getTime();
        return target;
    }
}
