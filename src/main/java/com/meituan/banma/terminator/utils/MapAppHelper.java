/*
 * Maps the three supported navigation packages to the codes 0, 1 and 2, and reads or writes the
 * stored default through MapHelper.getDefaultMapApp and MapHelper.setDefaultMapApp. getMapAppList
 * lists which of those packages are installed and tags each with the same code. These codes differ
 * from MapHelper.getMapType, which numbers the same packages 1 to 3 in another order.
 */
package com.meituan.banma.terminator.utils;

import android.content.Context;

import com.meituan.banma.csi.bean.AppInfo;
import com.meituan.banma.csi.bean.MapAppInfo;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图APP工具类
 */

public class MapAppHelper {
    /**
     * Hot-patch hook: when PatchProxy reports a patch for a method's id, that method's body is
     * skipped and the patched result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<MapAppInfo> getMapAppList(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MapAppHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14883429)) {
            return (List<MapAppInfo>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14883429);
        }
        // The order is fixed: "com.autonavi.minimap" (0), then "com.tencent.map" (1), then
        // "com.baidu.BaiduMap" (2). Packages for which getAppInfo returns null are left out, so
        // the list may be empty.
        List<MapAppInfo> mapApps = new ArrayList<>();
        AppInfo gaodeMap = CommonUtils.getAppInfo(context, "com.autonavi.minimap");
        if (gaodeMap != null) {
            mapApps.add(new MapAppInfo(gaodeMap, 0));
        }
        AppInfo tencentMap = CommonUtils.getAppInfo(context, "com.tencent.map");
        if (tencentMap != null) {
            mapApps.add(new MapAppInfo(tencentMap, 1));
        }
        AppInfo baiDuMap = CommonUtils.getAppInfo(context, "com.baidu.BaiduMap");
        if (baiDuMap != null) {
            mapApps.add(new MapAppInfo(baiDuMap, 2));
        }
        return mapApps;
    }

    public static int getDefaultMapAppType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapAppHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8707976)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8707976);
        }
        // Returns -1 when no default is stored (getDefaultMapApp gives "") or when the stored
        // package is none of the three.
        int type = -1;
        String packageName = MapHelper.getDefaultMapApp();
        if ("com.autonavi.minimap".equals(packageName)) {
            type = 0;
        } else if ("com.tencent.map".equals(packageName)) {
            type = 1;
        } else if ("com.baidu.BaiduMap".equals(packageName)) {
            type = 2;
        }

        return type;
    }

    public static void setDefaultMapAppType(int mapType) {
        Object[] args = {new Integer(mapType)};
        ChangeQuickRedirect changeQuickRedirect = MapAppHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3268715)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3268715);
            return;
        }
        // Any code other than 0, 1 or 2 stores "", which getDefaultMapAppType then reads back as
        // -1.
        String packageName = "";
        if (mapType == 0) {
            packageName = "com.autonavi.minimap";
        } else if (mapType == 1) {
            packageName = "com.tencent.map";
        } else if (mapType == 2) {
            packageName = "com.baidu.BaiduMap";
        }
        MapHelper.setDefaultMapApp(packageName);
    }

}
