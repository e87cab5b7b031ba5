/*
 * Bridge function named "_geoHashFence" that returns the fence polygons for a city key and a
 * point. It is meant to be called after validateArgs accepts a string and two numbers. When there
 * is nothing to return, it gives an empty JSONArray instead of null.
 */
package com.meituan.banma.matrix.model.geohashfence;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GeoHashFenceQuery extends BaseIotFunction {

    @Override
    public boolean validateArgs(Object[] args) {
        /**
         * args[0]: (String) cityKey
         * args[1]: (Number) lat
         * args[2]: (Number) lng
         */
        return !(args == null
                || args.length != 3
                || !(args[0] instanceof String)
                || !(args[1] instanceof Number)
                || !(args[2] instanceof Number)
        );
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String cityKey = (String) args[0];
        // Any Number is accepted, so integer coordinates are widened to double here.
        double lat = ((Number)args[1]).doubleValue();
        double lng = ((Number)args[2]).doubleValue();
        List<Map> polygons = GeoHashFenceManager.getInstance().findPolygons(cityKey, lat, lng);
        // Null covers an unknown city, an out-of-range location, missing or unparsable stored
        // data, and a cell with no fence.
        if (polygons == null) {
            return defaultValue();
        }
        return polygons;
    }

    @Override
    public Object defaultValue() {
        return new JSONArray();
    }

    @Override
    public String getName() {
        return "_geoHashFence";
    }
}
