/*
 * Exposes _aoiMatch, which tests whether a point lies inside a polygon fence. It returns 1 for
 * inside, 0 for outside and -1 when no usable polygon is given. The polygon arrives either as a
 * List of GeoPoint or as a JSON array string parsed with JsonUtils; both paths build a GeoPolygon
 * and call isInFence. Unlike _aoiDist, the coordinates go into GeoPoint exactly as passed, without
 * the 1E6 rescaling.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.base.geo.GeoPolygon;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AoiMatchBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 8394895)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 8394895);
        }
        if (args == null || args.length != 3) {
            return false;
        }
        // Same positivity rule as _aoiDist: a latitude or longitude that is zero or negative is
        // rejected.
        if (!(args[0] instanceof Number) || !(((Number) args[0]).doubleValue() > 0)) {
            return false;
        }
        if (!(args[1] instanceof Number) || !(((Number) args[1]).doubleValue() > 0)) {
            return false;
        }

        // The third argument may be a List or a String, and invoke branches on which one it is.
        boolean result = (args[2] instanceof List) || (args[2] instanceof String);
        return result;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 15149609)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 15149609);
        }
        /**
         * @param2 --aoi围栏数据 polygon
         */
        double latitude = ((Number) args[0]).doubleValue();
        double longitude = ((Number) args[1]).doubleValue();
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        if (args[2] instanceof List) {
            // Only the first element's type is checked. An empty list, or one whose first element
            // is not a GeoPoint, skips this branch and returns -1 at the end.
            if (((List) args[2]).size() > 0 && ((List) args[2]).get(0) instanceof GeoPoint) {
                GeoPolygon geoPolygon = new GeoPolygon((List<GeoPoint>) args[2]);
                return geoPolygon.isInFence(geoPoint, false) ? 1 : 0;
            }
        } else if (args[2] instanceof String) {
            List<GeoPoint> polygon = JsonUtils.fromJsonArray((String) args[2], GeoPoint.class);
            // If the parse returns null or an empty list, the result is -1 and no fence test runs.
            // An exception thrown by the parse is not caught here and leaves invoke.
            if (polygon != null && polygon.size() != 0) {
                GeoPolygon geoPolygon = new GeoPolygon(polygon);
                return geoPolygon.isInFence(geoPoint, false) ? 1 : 0;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public Object getDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15208990)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15208990);
        }
        return -1;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10544557)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10544557);
        }
        return "_aoiMatch";
    }
}
