/*
 * Shifts a longitude/latitude pair by a nonlinear offset when it falls inside a fixed rectangle,
 * and returns it unchanged otherwise. transformCoordinate tests the rectangle with isOutOfChina,
 * evaluates calcLngOffset and calcLatOffset on the point taken relative to longitude 105 and
 * latitude 35, then scales those raw values into degrees with the constants a and ee before adding
 * them. The methods are pure static functions with no state besides the changeQuickRedirect field
 * that PatchProxy checks before each body.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoTransformUtils {
    /**
     * Input and output are both ordered longitude then latitude; the result is a new two-element
     * array.
     */
    public static double[] transformCoordinate(double crtLng, double crtLat) {
        if (PatchProxy.isSupport(new Object[]{new Double(crtLng), new Double(crtLat)}, null, changeQuickRedirect, 3279179)) {
            return (double[]) PatchProxy.accessDispatch(new Object[]{new Double(crtLng), new Double(crtLat)}, null, changeQuickRedirect, 3279179);
        }
        double crtLng0;
        double crtLat0;

        if (isOutOfChina(crtLng, crtLat)) {
            crtLng0 = crtLng;
            crtLat0 = crtLat;
        } else {
            // Both offset functions take the point relative to (105, 35): for lng 116, lat 40 they
            // receive x = 11 and y = 5.
            double deltaLng = calcLngOffset(crtLng - 105.0, crtLat - 35.0);
            double deltaLat = calcLatOffset(crtLng - 105.0, crtLat - 35.0);
            double latRad = crtLat / 180.0 * Math.PI;

            // magic becomes 1 - ee * sin²(lat), the latitude-dependent factor shared by both
            // scalings below.
            double magic = Math.sin(latRad);
            magic = 1 - ee * magic * magic;
            double sqrtMagic = Math.sqrt(magic);

            // Each raw offset becomes degrees by multiplying by 180/π and dividing by a
            // latitude-dependent radius; the longitude radius also carries cos(lat), so the same
            // raw offset yields a larger longitude shift at higher latitudes.
            deltaLng = (deltaLng * 180.0) / (a / sqrtMagic * Math.cos(latRad) * Math.PI);
            deltaLat = (deltaLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
            crtLng0 = crtLng + deltaLng;
            crtLat0 = crtLat + deltaLat;
        }

        return new double[]{crtLng0, crtLat0};
    }

    private static boolean isOutOfChina(double lng, double lat) {
        if (PatchProxy.isSupport(new Object[]{new Double(lng), new Double(lat)}, null, changeQuickRedirect, 15224645)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Double(lng), new Double(lat)}, null, changeQuickRedirect, 15224645);
        }
        // The bounds are exclusive, so a point exactly on an edge such as lat 53.55 counts as
        // outside and is returned unchanged; NaN fails every comparison and is likewise returned
        // unchanged.
        return !(lng > 73.66 && lng < 135.05 && lat > 3.86 && lat < 53.55);
    }

    private static double calcLngOffset(double x, double y) {
        if (PatchProxy.isSupport(new Object[]{new Double(x), new Double(y)}, null, changeQuickRedirect, 6920054)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(x), new Double(y)}, null, changeQuickRedirect, 6920054);
        }
        // Base of 300 plus linear, quadratic and square-root-of-|x| terms; the sine sums that
        // follow add periodic corrections in x only.
        double lng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lng += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lng += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        lng += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return lng;
    }

    private static double calcLatOffset(double x, double y) {
        if (PatchProxy.isSupport(new Object[]{new Double(x), new Double(y)}, null, changeQuickRedirect, 7624821)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(x), new Double(y)}, null, changeQuickRedirect, 7624821);
        }
        // Same shape as the longitude offset but with a base of -100 and a y² term; after the
        // first sine sum, the periodic terms depend on y instead of x.
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        lat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }

    private static final double a = 6378245.0;
    private static final double ee = 0.00669342162296594323;
    public static ChangeQuickRedirect changeQuickRedirect;
}
