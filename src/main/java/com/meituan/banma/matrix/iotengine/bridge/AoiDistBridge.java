/*
 * Exposes a script function named _aoiDist that returns the distance in metres from a point to the
 * nearest vertex of a polygon, where the polygon is given as a JSON array of GeoPoint. checkArgs
 * accepts exactly three arguments: a positive latitude, a positive longitude and a string. invoke
 * relies on that check and hands the values to minDistanceToPolygon, which parses the JSON and
 * keeps the smallest haversineDistance over all vertices. Any coordinate above 1000 is read as
 * millionths of a degree and divided by 1E6 first. When parsing fails, the result is -1, the same
 * value getDefault returns.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

// Minimum distance from a geo point to the vertices of a polygon
public class AoiDistBridge extends BaseIotFunction {

    /**
     * Static redirect slot passed, together with a per-method id, to every PatchProxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        // Each method here opens with this check. If PatchProxy reports support for this method
        // id, the dispatched result is returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 1878714)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 1878714);
        }
        if (args == null || args.length != 3) {
            return false;
        }
        // A coordinate that is zero, negative or not numeric fails the check, so a point with a
        // southern latitude or a western longitude never passes.
        if (!(args[0] instanceof Number) || !(((Number) args[0]).doubleValue() > 0)) {
            return false;
        }
        if (!(args[1] instanceof Number) || !(((Number) args[1]).doubleValue() > 0)) {
            return false;
        }
        return (args[2] instanceof String);
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 12441423)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 12441423);
        }
        /**
         * @param2 --aoi围栏数据 polygon points
         */
        double latitude = ((Number) args[0]).doubleValue();
        double longitude = ((Number) args[1]).doubleValue();
        if (args[2] instanceof String) {
            // The argument order flips here: the script passes latitude first, but
            // minDistanceToPolygon takes longitude first.
            return minDistanceToPolygon(longitude, latitude, (String) args[2]);
        }
        return -1;
    }

    @Override
    public Object getDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16201558)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16201558);
        }
        return -1;
    }

    private double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        if (PatchProxy.isSupport(new Object[]{lat1, lon1, lat2, lon2}, this, changeQuickRedirect, 11196452)) {
            return (double) PatchProxy.accessDispatch(new Object[]{lat1, lon1, lat2, lon2}, this, changeQuickRedirect, 11196452);
        }
        // A value above 1000 is taken as a whole-number microdegree coordinate. For example,
        // 39904200 becomes 39.9042, while 39.9042 is left as it is.
        if (lat1 > 1000) {
            lat1 /= 1E6;
        }
        if (lon1 > 1000) {
            lon1 /= 1E6;
        }
        if (lat2 > 1000) {
            lat2 /= 1E6;
        }
        if (lon2 > 1000) {
            lon2 /= 1E6;
        }
        double R = 6378137.0; // 地球半径（单位：米）
        // Haversine term: 0.017453292519943295 is π/180 and turns degree differences into radians.
        // c is the central angle, and R·c is the arc length in metres on a sphere of radius R.
        double a = Math.pow(Math.sin((lat1 - lat2) * 0.017453292519943295 / 2.0), 2.0) +
                Math.cos(lat1 * 0.017453292519943295) * Math.cos(lat2 * 0.017453292519943295) *
                        Math.pow(Math.sin((lon1 - lon2) * 0.017453292519943295 / 2.0), 2.0);
        double c = 2 * Math.asin(Math.sqrt(a));
        double distance = R * c;
        return distance;
    }

    private double minDistanceToPolygon(double longitude, double latitude, String polygonPoints) {
        if (PatchProxy.isSupport(new Object[]{longitude, latitude, polygonPoints}, this, changeQuickRedirect, 1845793)) {
            return (double) PatchProxy.accessDispatch(new Object[]{longitude, latitude, polygonPoints}, this, changeQuickRedirect, 1845793);
        }
        if (polygonPoints == null) {
            return -1;
        }
        if (longitude > 1000) {
            longitude /= 1E6;
        }
        try {
            if (latitude > 1000) {
                latitude /= 1E6;
            }
            // Any exception thrown while parsing the JSON or walking the list goes to the catch
            // below, which logs it and returns -1.
            List<GeoPoint> polygon = JsonUtils.fromJsonArray(polygonPoints, GeoPoint.class);
            // Because the minimum starts at Double.MAX_VALUE, a JSON array with no elements
            // returns Double.MAX_VALUE rather than -1.
            double minDistance = Double.MAX_VALUE;
            for (GeoPoint point : polygon) {
                // haversineDistance rescales vertex coordinates above 1000 by itself, so vertices
                // may be in degrees or microdegrees regardless of how the query point was given.
                double distance = haversineDistance(latitude, longitude, point.getLatitude(), point.getLongitude());
                if (distance < minDistance) {
                    minDistance = distance;
                }
            }
            return minDistance;
        } catch (Exception e) {
            Logger2.error("_aoiDist","无法计算点到Polygon的最小距离");
        }
        return -1;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5314039)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5314039);
        }
        return "_aoiDist";
    }
}
