/*
 * Bridges the IMap service to the app's navigation helpers. startRoutePlan validates the
 * destination and the current activity, fills a missing start from the location cache and converts
 * both points with locationToLatLnt. It then either calls MapHelper.navigateWithMap directly or
 * shows a ChooseRouteModeDialog holding a RoutePlanTask, which calls navigateRoute with the saved
 * route mode. The other methods read the installed map apps and read or set the default map app
 * through MapAppHelper.
 */
package com.meituan.banma.terminator.csi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MapAppInfo;
import com.meituan.banma.csi.service.business.IMap;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.bean.LatLng;
import com.meituan.banma.terminator.utils.MapAppHelper;
import com.meituan.banma.terminator.utils.MapHelper;
import com.meituan.banma.terminator.view.ChooseRouteModeDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MapImpl implements IMap {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Failures are thrown as CsiError, not reported through a callback; the destination is checked
     * before the activity, so a null destination wins over a missing activity.
     */
    @Override // com.meituan.banma.csi.service.business.IMap
    public void startRoutePlan(CsiLocation start, CsiLocation destination, int routeType, String describe, String tip, int retryTime) throws CsiError {
        Object[] objArr = {start, destination, new Integer(routeType), describe, tip, new Integer(retryTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3457345)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3457345);
            return;
        }
        if (destination == null) {
            throw CsiError.INVALID_PARAM;
        }
        Activity activity = CsiInfoHelper.getCurActivity();
        // A finishing activity counts as unavailable, so no dialog or navigation is started from
        // it.
        if (activity == null || activity.isFinishing()) {
            throw CsiError.ACTIVITY_UNAVAILABLE;
        }
        if (start == null) {
            // If the cache is also null, locationToLatLnt turns the start into (0, 0).
            start = CsiInfoHelper.getLocationCache();
        }
        LatLng startLanLat = locationToLatLnt(start);
        LatLng desLatLat = locationToLatLnt(destination);
        if (routeType == 9) {
            // route type 9 lets the user pick the route mode first
            new ChooseRouteModeDialog(activity, 0L, new RoutePlanTask(activity, startLanLat, desLatLat, tip, 0L)).show();
        } else {
            // A routeType of 0 means use the saved route mode from AppStore; any other value
            // except 9 is passed through as the mode, and the route id is always 0 here.
            MapHelper.navigateWithMap(activity, startLanLat, desLatLat, tip, routeType == 0 ? AppStore.getRouteMode() : routeType, 0L);
        }
    }

    /**
     * Called from RoutePlanTask; it always uses the saved route mode from AppStore, not the
     * routeType of the original request.
     */
    static void navigateRoute(Activity activity, LatLng start, LatLng destination, String tip, long routeId) {
        Object[] objArr = {activity, start, destination, tip, new Long(routeId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8708337)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8708337);
            return;
        }
        MapHelper.navigateWithMap(activity, start, destination, tip, AppStore.getRouteMode(), routeId);
    }

    @Override // com.meituan.banma.csi.service.business.IMap
    public List<MapAppInfo> getInstalledMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 485266)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 485266);
        }
        // Built from the application context, so it does not depend on the current activity.
        return MapAppHelper.getMapAppList(AppContext.getContext());
    }

    @Override // com.meituan.banma.csi.service.business.IMap
    public int getNavigationMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5327203)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5327203)).intValue();
        }
        return MapAppHelper.getDefaultMapAppType();
    }

    @Override // com.meituan.banma.csi.service.business.IMap
    public void setNavigationMap(int mapType) {
        Object[] objArr = {new Integer(mapType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14277754)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14277754);
            return;
        }
        MapAppHelper.setDefaultMapAppType(mapType);
    }

    /**
     * Never returns null: a null location becomes (0, 0), so callers cannot tell a missing point
     * from a real point at that coordinate.
     */
    @NonNull
    public static LatLng locationToLatLnt(@Nullable CsiLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9791395)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9791395);
        } else if (location == null) {
            return new LatLng(0.0d, 0.0d);
        } else {
            return new LatLng(location.latitude, location.longitude);
        }
    }
}
