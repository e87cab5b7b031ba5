/*
 * One fence record from stored JSON, with a seven-character geohash cell and its polygons.
 */
package com.meituan.banma.matrix.model.geohashfence;

import android.support.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * Kept from shrinking so that reflection-based JSON parsing can find these fields.
 */
@Keep
public class GeoHashFenceItem {
    public String geohash7;
    public List<Map> polygons;
}
