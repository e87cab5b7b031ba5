/*
 * Stores the activity, both points, a route name and an id so that navigation can run later.
 * MapImpl.startRoutePlan hands one to ChooseRouteModeDialog, passing the tip as routeName and 0 as
 * routeId; run forwards them unchanged to MapImpl.navigateRoute.
 */
package com.meituan.banma.terminator.csi;

import android.app.Activity;

import com.meituan.banma.terminator.bean.LatLng;

public class RoutePlanTask implements Runnable {
    public final Activity activity;
    public final LatLng start;
    public final LatLng destination;
    public final String routeName;
    public final long routeId;

    public RoutePlanTask(Activity activity, LatLng start, LatLng destination, String routeName, long routeId) {
        this.activity = activity;
        this.start = start;
        this.destination = destination;
        this.routeName = routeName;
        this.routeId = routeId;
    }

    @Override
    public void run() {
        MapImpl.navigateRoute(this.activity, this.start, this.destination, this.routeName, this.routeId);
    }
}
