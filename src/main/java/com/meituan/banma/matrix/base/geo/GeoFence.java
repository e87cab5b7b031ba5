/*
 * Holds a fence's name and the corner points of its polygon in public fields, filled from JSON.
 * The getters only read those fields, and each LocationsBean is one corner with its latitude and
 * longitude.
 */
package com.meituan.banma.matrix.base.geo;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * A named fence as the record fence model delivers it (JSON): its polygon's corner points.
 */
public class GeoFence extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fenceName;
    /**
     * Has no initial value, so it stays null until it is set.
     */
    public List<LocationsBean> locations;

    public String getFenceName() {
        return fenceName;
    }

    public List<LocationsBean> getLocations() {
        return locations;
    }

    public static class LocationsBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double lat;
        public double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
