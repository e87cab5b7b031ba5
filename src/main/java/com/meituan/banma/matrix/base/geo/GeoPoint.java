/*
 * Holds a latitude/longitude pair with an accuracy and refuses coordinates that fail locCorrect.
 * Each constructor leads into the three-argument one, which assigns the fields and then throws
 * IllegalArgumentException when isValid fails. The other two constructors pass an accuracy of 0 or
 * copy it from an Android Location. getX and getY expose longitude and latitude as planar
 * coordinates. Equality and hashing use only those two values and ignore accuracy.
 */
package com.meituan.banma.matrix.base.geo;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class GeoPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double accuracy;
    public double latitude;
    public double longitude;

    /**
     * Accuracy defaults to 0. An invalid pair throws from the delegated constructor before the
     * patch check below runs.
     */
    public GeoPoint(double latitude, double longitude) throws IllegalArgumentException {
        this(latitude, longitude, 0.0d);
        Object[] objArr = {Double.valueOf(latitude), Double.valueOf(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15614413)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15614413);
        }
    }

    /**
     * The location must not be null. Its float accuracy is widened to double, and an out-of-range
     * fix throws just as the numeric constructors do.
     */
    public GeoPoint(Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11170072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11170072);
        }
    }

    public GeoPoint(double latitude, double longitude, double accuracy) throws IllegalArgumentException {
        Object[] objArr = {Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(accuracy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15234121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15234121);
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        // The fields are set first because isValid reads them; for example, (0, 0) or a latitude
        // of 91 throws here.
        if (!isValid()) {
            throw new IllegalArgumentException("illegal latitude or longitude");
        }
    }

    public final boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14356647)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14356647)).booleanValue();
        }
        return locCorrect(this.latitude, this.longitude);
    }

    public double getLatitude() {
        return this.latitude;
    }

    /**
     * Latitude is the y axis and longitude the x axis, so planar geometry sees (x, y) =
     * (longitude, latitude).
     */
    public final double getY() {
        return this.latitude;
    }

    public final double getX() {
        return this.longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14537585)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14537585)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        // Coordinates are compared with exact double equality. Points 1e-12 degrees apart differ,
        // while points with equal coordinates but different accuracy are equal.
        return getLatitude() == ((GeoPoint) obj).getLatitude() && getLongitude() == ((GeoPoint) obj).getLongitude();
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hashes the same two fields that equals compares, so equal points get equal hash codes.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16767618) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16767618)).intValue() : Objects.hash(Double.valueOf(this.latitude), Double.valueOf(this.longitude));
    }

    public static boolean locCorrect(double latitude, double longitude) {
        Object[] objArr = {Double.valueOf(latitude), Double.valueOf(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5833096)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5833096)).booleanValue();
        }
        // Exactly (0, 0) is rejected even though it is in range. A point with only one zero
        // coordinate, such as (0, 0.0001), passes.
        if (longitude == 0.0d && latitude == 0.0d) {
            return false;
        }
        // The bounds are inclusive: latitude 90 and longitude 180 pass, while latitude 90.0001
        // fails.
        if (longitude > 180.0d || latitude > 90.0d) {
            return false;
        }
        return !(longitude < -180.0d) && !(latitude < -90.0d);
    }
}
