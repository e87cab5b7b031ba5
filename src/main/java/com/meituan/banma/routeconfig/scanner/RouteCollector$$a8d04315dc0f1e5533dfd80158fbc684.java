/*
 * Supplies two static route tables: one maps route names to the activity class names they open,
 * and one holds route parameters and is always empty. Each call builds and returns a new map, so a
 * caller may change the result without affecting later calls.
 */
package com.meituan.banma.routeconfig.scanner;

import com.meituan.banma.routerconfig.OrderedHashMap;
import com.meituan.banma.routerconfig.processor.IRouteConfigCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class RouteCollector$$a8d04315dc0f1e5533dfd80158fbc684 implements IRouteConfigCollector {

    public static Map getRouteClassMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11840711)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11840711);
        }
        final Map classMap = new OrderedHashMap();
        // Class names are plain strings, so a renamed activity is not caught at compile time; e.g.
        // "camera_ocr" looks up the CameraOCRActivity name.
        classMap.put("live_detection", "com.meituan.banma.bioassay.ui.LiveDetectActivity");
        classMap.put("camera_ocr", "com.meituan.banma.bioassay.ui.CameraOCRActivity");
        return classMap;
    }

    public static Map getRouteParamsMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14629601)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14629601);
        }
        return new HashMap();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
