/*
 * Picks an installed navigation app for an order and launches it with a route URI. navigateWithMap
 * asks which apps handle a geo intent and narrows them with filterMapApps to three known packages.
 * It launches directly when only one remains or when one matches the default stored in
 * DataBoardCore under "default_navi_map_app"; otherwise it hands the list to
 * ChooseNavigateMapDialog. launchMapApp turns the chosen ResolveInfo into a type code via
 * getMapType, and startMapActivity builds the app-specific URI with buildMapUri, falling back to a
 * plain geo URI when the pinned package cannot handle it. Failures end in a toast rather than an
 * exception.
 */
package com.meituan.banma.terminator.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.bean.LatLng;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.view.ChooseNavigateMapDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 高德、百度、腾讯地图通用工具类
 * 打开地图导航，三方地图利用uri进行跳转。
 */
public class MapHelper {
    /**
     * Hot-patch hook: each method first asks PatchProxy whether a patch exists for its id and, if
     * so, returns the patched result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void navigateWithMap(Activity activity, LatLng current, LatLng destination, String
        destinationAddress, int orderType, long orderId) {
        Object[] args = {activity, current, destination, destinationAddress, new Integer(orderType), new Long(orderId)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7702362)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7702362);
            return;
        }
        // This URI is only a probe. The address is appended unencoded, and the URI serves just to
        // ask the package manager which apps handle geo views; the real launch URI is built later.
        String uri = "geo:0,0?q=" + destinationAddress;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        try {
            // filterMapApps returns null when nothing resolved and an empty list when no handler
            // is one of the three packages.
            ArrayList<ResolveInfo> list = filterMapApps(activity.getPackageManager().queryIntentActivities(intent, 0));
            // A single candidate is launched without consulting the stored default or showing a
            // chooser.
            if (list != null && list.size() == 1) {
                launchMapApp(activity, list.get(0), current, destination, destinationAddress, orderType, orderId);
                return;
            }
            String defaultMapApp = getDefaultMapApp();
            ResolveInfo matched = null;
            if (list != null) {
                for (ResolveInfo item : list) {
                    // The non-empty check matters because getDefaultMapApp returns "" when no
                    // default is stored, so an unset default never matches and the chooser opens.
                    if (item != null && item.activityInfo != null && !TextUtils
                        .isEmpty(item.activityInfo.packageName) && item
                        .activityInfo.packageName.equals(defaultMapApp)) {
                        matched = item;
                        break;
                    }
                }
            }

            if (matched != null) {
                launchMapApp(activity, matched, current, destination, destinationAddress, orderType, orderId);
            } else {
                // The dialog gets the list as it is, which may be null, empty, or hold several
                // packages of which none is the default.
                new ChooseNavigateMapDialog(activity).showOptions(list, current, destination, destinationAddress, orderType, orderId);
            }
        } catch (Throwable t) {
            ToastUtils.showToast("打开地图导航APP失败，请重试");
            LogUtils2.logError("MapHelper", t);
        }
    }

    public static void setDefaultMapApp(String packageName) {
        Object[] args = {packageName};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6064131)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6064131);
            return;
        }
        // This is the same key MapAppHelper.setDefaultMapAppType writes through, storing "" for an
        // unknown code.
        DataBoardCore.getInstance().put("default_navi_map_app", packageName);
    }

    public static String getDefaultMapApp() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8434222)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8434222);
        }
        // "" means no default; navigateWithMap and MapAppHelper.getDefaultMapAppType both treat it
        // as unset.
        return DataBoardCore.getInstance().getString("default_navi_map_app", "");
    }

    /**
     * Returns the installed versionName, or "" when the package lookup throws, for example when
     * pkgName is not installed.
     */
    public static String getAppVersion(Context context, String pkgName) {
        Object[] args = {context, pkgName};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5692533)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5692533);
        }
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils2.logInfo("MapHelper", "packageName not found");
        }
        return version;
    }

    public static ArrayList<ResolveInfo> filterMapApps(List<ResolveInfo> allApps) {
        Object[] args = {allApps};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14408775)) {
            return (ArrayList<ResolveInfo>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14408775);
        }
        // Returning null for empty input keeps "nothing resolved" distinct from "handlers exist
        // but none is a known map app", which yields an empty list.
        if (allApps == null || allApps.size() == 0) {
            return null;
        }
        ArrayList<ResolveInfo> mapApps = new ArrayList<>();
        // Keeps the package manager's order; any package other than "com.baidu.BaiduMap",
        // "com.autonavi.minimap" and "com.tencent.map" is dropped.
        for (ResolveInfo resolveApp : allApps) {
            if (resolveApp.activityInfo.packageName.equals("com.baidu.BaiduMap")) {
                mapApps.add(resolveApp);
            } else if (resolveApp.activityInfo.packageName.equals("com.autonavi.minimap")) {
                mapApps.add(resolveApp);
            } else if (resolveApp.activityInfo.packageName.equals("com.tencent.map")) {
                mapApps.add(resolveApp);
            }
        }
        return mapApps;
    }

    private static void launchMapApp(Activity activity, ResolveInfo resolveInfo, LatLng current, LatLng destination,
                                     String destinationAddress, int orderType, long orderId) {
        Object[] args = {activity, resolveInfo, current, destination, destinationAddress, new Integer(orderType), new Long(orderId)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6841781)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6841781);
            return;
        }
        // An unknown package gives -1 here, which makes buildMapUri produce the generic geo URI.
        int mapType = getMapType(resolveInfo);
        startMapActivity(activity, resolveInfo, mapType, current, destination, destinationAddress, orderType, orderId);
    }

    /**
     * mapType must use getMapType's codes (1 to 3, anything else meaning generic), not
     * MapAppHelper's 0 to 2. When map is null, the intent is not pinned to a package and no
     * tracking happens.
     */
    public static void startMapActivity(Activity activity, ResolveInfo map, int mapType, LatLng current, LatLng
        destination, String destinationAddress, int orderType, long orderId) {
        Object[] args = {activity, map, new Integer(mapType), current, destination, destinationAddress, new Integer(orderType), new Long(orderId)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14420320)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14420320);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mapType == 1) { //高德地图才需要
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        // buildMapUri returns "" when either coordinate is null, and in that case no data is set
        // here.
        String mapUri = buildMapUri(activity, current, destination, destinationAddress, mapType, orderType);
        if (mapUri != null && mapUri.length() > 0) {
            intent.setData(Uri.parse(mapUri));
        }
        LogUtils2.logInfo("start map data = %s", intent.getData());
        // Pinning the package makes the query below, and the launch itself, target only the chosen
        // app.
        if (!(map == null || map.activityInfo == null)) {
            intent.setPackage(map.activityInfo.packageName);
            getAppVersion(AppContext.getContext(), map.activityInfo.packageName);

            trackMapNavigation(activity, mapType, orderId);
        }
        // Checks whether the pinned app (or, with no package set, any app) accepts this URI. If
        // none does, the data is replaced by the mapType -1 geo URI while the package stays set.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() <= 0) {
            LogUtils2.logInfo("MapHelper", (Object) ("App not support the uri : " + intent.getData()));
            // 回退到通用的 geo uri
            intent.setData(Uri.parse(buildMapUri(activity, current, destination, destinationAddress, -1, orderType)));
        }
        // Each kind of failure maps to its own toast; none is rethrown.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils2.logInfo("MapHelper", (Object) ("activity not found" + e.getLocalizedMessage()));
            ToastUtils.showToast("打开地图失败，请确认地图是否安装");
        } catch (SecurityException e) {
            LogUtils2.logInfo("MapHelper", (Object) ("activity no Permission " + e.getLocalizedMessage()));
            ToastUtils.showToast("打开地图失败，请确认是否设置权限");
        } catch (Exception e) {
            LogUtils2.logInfo("MapHelper", (Object) ("startActivity with exception: " + e.getLocalizedMessage()));
            ToastUtils.showToast("打开地图失败，请检查地图设置是否正确");
        }
    }

    private static void trackMapNavigation(Activity activity, int mapType, long orderId) {
        Object[] args = {activity, new Integer(mapType), new Long(orderId)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4564846)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4564846);
            return;
        }
        Map<String, Object> details = new HashMap<>();
        details.put("wb_status", "");
        String value = "";
        // Uses getMapType's codes: 1 gives "gaode", 2 gives "baidu", 3 gives "tencent", and
        // anything else gives "".
        switch(mapType) {
            case 1:
                value = "gaode";
                break;
            case 2:
                value = "baidu";
                break;
            case 3:
                value = "tencent";
                break;
            default:
                break;
        }
        details.put("map_type", value);
        details.put("event_source", "");
        details.put("wb_id", String.valueOf(orderId));
        // This is "" when no last location is known.
        details.put("loc_coor", getCurrentLatLngString());
    }

    public static String getCurrentLatLngString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5336770)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5336770);
        }
        LocationInfo locationInfo = LocationDataBridge.getLastLocation();
        String locCoor = "";
        if (locationInfo != null) {
            double latitude = locationInfo.getLatitude();
            double longitude = locationInfo.getLongitude();
            // "%f" prints six decimals in Locale.US. For example, 31.2304 and 121.4737
            // give "31.230400,121.473700". With no last location the result is "".
            locCoor = String.format(Locale.US, "%f,%f", latitude, longitude);
        }
        return locCoor;
    }

    public static int getMapType(ResolveInfo map) {
        Object[] args = {map};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1149966)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1149966);
        }
        // map and its activityInfo must be non-null. "com.autonavi.minimap" gives 1,
        // "com.baidu.BaiduMap" 2, "com.tencent.map" 3 and anything else -1; MapAppHelper instead
        // starts at 0 and swaps the last two.
        int mapType = -1;
        String packageName = map.activityInfo.packageName;
        if ("com.autonavi.minimap".equals(packageName)) {
            mapType = 1;
        } else if ("com.baidu.BaiduMap".equals(packageName)) {
            mapType = 2;
        } else if ("com.tencent.map".equals(packageName)) {
            mapType = 3;
        }
        return mapType;
    }

    /**
     * 构造Uri，调起地图App
     *
     * @param activity           Context
     * @param current            当前所在位置
     * @param destination        目的地
     * @param destinationAddress 目的地地址
     * @param mapType            用哪个App调起，或者不指定
     * @param orderType          路线方式
     * @return 地图 uri，起点或终点为空时返回空串
     */
    private static String buildMapUri(Activity activity, LatLng current, LatLng destination, String
        destinationAddress, int mapType, int orderType) {
        Object[] args = {activity, current, destination, destinationAddress, new Integer(mapType), new Integer(orderType)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11054076)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11054076);
        }
        // This check runs before the branches, so even the generic geo form needs a non-null
        // current position, although it uses only the destination.
        if (current == null || destination == null) return "";
        String mapUri;
        // Coordinates go in through %s, so they print in their string form; only the address is
        // URI-encoded.
        if (mapType == 1) {
            int routeType = toRouteTypeCode(orderType);
            // Sends both endpoints, the caller's package as sourceApplication, t from
            // toRouteTypeCode and a fixed rideType; for orderType 2, t is 0.
            mapUri = String.format("amapuri://route/plan/?sourceApplication=%s&slat=%s&slon=%s&sname=我的位置&dlat=%s&dlon=%s&dname=%s&dev=0&m=0&t=%s&rideType=%s", activity.getPackageName(), current.latitude, current
                .longitude, destination.latitude, destination.longitude, Uri.encode(destinationAddress), routeType,
                "elebike");
        } else if (mapType == 2) {
            String routeType = toBaiduMode(orderType);
            // origin is left empty, so only the destination and the mode from toBaiduMode are
            // given, with coordinates declared as gcj02.
            mapUri = String.format("bdapp://map/direction?coord_type=gcj02&origin=&destination=latlng:%s,%s|name:%s&mode=%s&src=示例配送", destination.latitude, destination
                .longitude, Uri.encode(destinationAddress), routeType);
        } else if (mapType == 3) {
            String routeType = toTencentMode(orderType);
            // Sends both endpoints; orderType 2 gives type=drive, and an unknown orderType gives
            // type=walk.
            mapUri = String.format("qqmap://map/routeplan?from=我的位置&fromcoord=%s,%s&to=%s&tocoord=%s,%s&type=%s&referer=示例配送", current.latitude, current
                .longitude, Uri.encode(destinationAddress), destination.latitude, destination.longitude, routeType);
        } else {
            // Here the address is Uri.encode'd too. For example, destination (31.23, 121.47)
            // with address A gives "geo:31.23,121.47?q=31.23,121.47(A)".
            mapUri = String.format("geo:%s,%s?q=%s,%s(%s)", destination.latitude, destination.longitude, destination
                .latitude, destination.longitude, Uri.encode(destinationAddress));
        }
        return mapUri;
    }

    private static int toRouteTypeCode(int orderType) {
        Object[] args = {new Integer(orderType)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3199521)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3199521);
        }
        // orderType 1 and any unlisted value both give 2, while 2 gives 0 and 3 gives 3.
        int routeType = 2;
        switch (orderType) {
            case 2:
                routeType = 0;
                break;
            case 1:
                routeType = 2;
                break;
            case 3:
                routeType = 3;
                break;
        }
        return routeType;
    }

    private static String toBaiduMode(int orderType) {
        Object[] args = {new Integer(orderType)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 849864)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 849864);
        }
        // Unlisted orderType values fall back to "walking", the same as 1.
        String mode = "walking";
        switch (orderType) {
            case 1:
                mode = "walking";
                break;
            case 2:
                mode = "driving";
                break;
            case 3:
                mode = "riding";
                break;
        }
        return mode;
    }

    private static String toTencentMode(int orderType) {
        Object[] args = {new Integer(orderType)};
        ChangeQuickRedirect changeQuickRedirect = MapHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5628880)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5628880);
        }
        // Unlisted orderType values fall back to "walk", the same as 1; 3 gives "bike".
        String mode = "walk";
        switch (orderType) {
            case 1:
                mode = "walk";
                break;
            case 2:
                mode = "drive";
                break;
            case 3:
                mode = "bike";
                break;
        }
        return mode;
    }
}
