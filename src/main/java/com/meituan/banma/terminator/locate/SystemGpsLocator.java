/*
 * Feeds platform GPS fixes into the shared LocationCallback. startInterval registers this object
 * as the GPS_PROVIDER listener. onLocationChanged passes each fix's coordinates through the
 * converter and reports the fix as a "systemGPS" LocationInfo. stop and destroy remove the
 * registration. One-shot locating does nothing here, so this locator works only in interval mode.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.convert.LocationConverter;
import com.meituan.banma.terminator.locate.convert.WgsToGcjConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 系统 GPS 定位
 */
public class SystemGpsLocator implements LocationListener, Locator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first startInterval, and null again after a successful removeUpdates; stop
     * takes null to mean nothing is registered.
     */
    public LocationManager locationManager;

    public LocationCallback callback;

    public Context context;

    /**
     * Set to a WgsToGcjConverter in the constructor; every fix passes through it before delivery.
     */
    public LocationConverter converter;

    public SystemGpsLocator(Context context, LocationCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 3483176)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 3483176);
            return;
        }
        this.callback = callback;
        this.context = context;

        converter = new WgsToGcjConverter();
    }

    @Override
    public void startOnce() {
        //系统自带定位无须实现

    }

    @Override
    public void startInterval(final long minTime, final long minDistance) {
        if (PatchProxy.isSupport(new Object[]{new Long(minTime), new Long(minDistance)}, this, changeQuickRedirect, 2863616)) {
            PatchProxy.accessDispatch(new Object[]{new Long(minTime), new Long(minDistance)}, this, changeQuickRedirect, 2863616);
            return;
        }

        // On API 23 and later this returns only when both fine and coarse permissions are denied,
        // so holding either one is enough to proceed. Earlier versions skip the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Failures from fetching the manager or requesting updates are logged and swallowed, so
        // the caller gets no signal that updates did not start.
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // minTime and minDistance both throttle updates. Requesting again with this same
            // listener replaces the earlier request instead of adding a second one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
        } catch (Exception e) {
            Logger2.error("LocateSystemGps", "startContinueLocation error, msg:" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13224253)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13224253);
            return;
        }

        if (locationManager == null) {
            return;
        }

        // If permission was revoked after starting, stop returns here without removing updates and
        // keeps locationManager set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            locationManager.removeUpdates(this);
            // Cleared only after removeUpdates succeeds, so a failed removal leaves the manager in
            // place for a later stop.
            locationManager = null;
        } catch (Exception e) {
            Logger2.error("LocateSystemGps", "stopContinueLocation error, msg:" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3195960)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3195960);
            return;
        }

        stop();
        Logger2.debug("LocateSystemGps", "destroy system location success");
    }

    @Override
    public void onLocationChanged(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 5755543)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 5755543);
            return;
        }

        if (location == null) {
            return;
        }
        // The incoming Location is changed in place: its latitude and longitude are overwritten
        // with the converted values before it is wrapped and delivered.
        LocationConverter.Coordinate coordinate = new LocationConverter.Coordinate(location.getLatitude(), location.getLongitude());
        coordinate = converter.convert(context, coordinate);
        location.setLatitude(coordinate.getLatitude());
        location.setLongitude(coordinate.getLongitude());
        if (callback != null) {
            callback.onLocated(new LocationInfo(location, "systemGPS", System.currentTimeMillis()));
        }
    }

    /**
     * Status and provider on/off events are ignored; only location changes reach the callback.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
