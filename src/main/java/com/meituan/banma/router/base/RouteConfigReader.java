/*
 * Builds the app's route table by finding route collector classes, loading each by name from one
 * fixed package and merging the maps they return. Collector names come from file names under the
 * routeconfig assets folder plus the simple class names of collectors found through ServiceLoader.
 * Route maps merge into the returned map and parameter maps into RouteRegistry.routeParams. In
 * debuggable builds every route entry is also kept in routeEntries, so checkDuplicateRouteIds can
 * stop on a repeated route ID once loading ends.
 */
package com.meituan.banma.router.base;

import android.content.Context;

import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.routerconfig.processor.IRouteConfigCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.routerconfig.OrderedHashMap;
import com.meituan.banma.routerconfig.bean.ParamInfo;
import com.sankuai.meituan.serviceloader.ServiceLoader;

/**
 * 收集注册在各业务模块下生成的模块路由类 根据约定的包名和文件名
 */
public class RouteConfigReader {
    public static String logTag = "RouteConfigReader";

    /**
     * Every route entry seen in the current load, in order; it is filled only in debuggable builds
     * and cleared at the start of each loadRoutes call.
     */
    public static List<OrderedHashMap.OrderedEntry<String, String>> routeEntries =
            new ArrayList<OrderedHashMap.OrderedEntry<String, String>>();

    public static Map loadRoutes(Context context) {
        routeEntries.clear();
        Map routeMap = new HashMap<String, String>();
        long startTime = System.currentTimeMillis();
        List<String> assetRouteCollectorClassNameList = new ArrayList<>();


        //1. 添加Asset目录下的类
        String[] routeCollectorArray = new String[0];
        try {
            // Each asset file name is taken as a collector's simple class name; a failed listing
            // is logged and leaves the array empty.
            routeCollectorArray = context.getResources().getAssets().list("routeconfig");
        } catch (Exception e) {
            Logger2.error(logTag, e);
        }
        if (routeCollectorArray != null && routeCollectorArray.length != 0) {
            assetRouteCollectorClassNameList.addAll(Arrays.asList(routeCollectorArray));
        } else {
            Logger2.error(logTag, "assetRouteCollectorClassNameList is empty");
        }


        //2. 添加其他模块通过ServiceLoader添加的路由表
        List<IRouteConfigCollector> prophetScannerList =
                ServiceLoader.load(IRouteConfigCollector.class, "");

        if (prophetScannerList != null && prophetScannerList.size() > 0) {
            for (IRouteConfigCollector collector : prophetScannerList) {
                // Only the simple name of a ServiceLoader collector is used, since the class is
                // loaded again below under the fixed package. Example: assets give A and the
                // loader yields classes named A and B, so the list is A, B with one duplicate log
                // for A.
                String className = collector.getClass().getSimpleName();
                if (!assetRouteCollectorClassNameList.contains(className)) {
                    assetRouteCollectorClassNameList.add(className);
                } else {
                    Logger2.error(logTag, "serviceLoaderRouterCollectorClassList has duplicate class :" + className);
                }
            }
        }

        if (assetRouteCollectorClassNameList.isEmpty()) {
            Logger2.error(logTag, "RouteConfigCenter init no route registered");
            // This return comes before routeParams is cleared, so on this path
            // RouteRegistry.routeParams keeps whatever an earlier load put there.
            return routeMap;
        }

        //使用反射获取路由表
        final String PACKAGE_NAME = "com.meituan.banma.routeconfig.scanner";
        RouteRegistry.routeParams.clear();
        for (String collectorName : assetRouteCollectorClassNameList) {


            String collectorFullName = PACKAGE_NAME + "." + collectorName;

            Class collectorClass = ReflectUtil.loadClass(collectorFullName);

            // A name with no matching class in the scanner package is skipped here.
            if (collectorClass == null) {
                continue;
            }

            Object routeClassMap = null;
            Object routeParamsMap = null;

            routeClassMap = ReflectUtil.invokeMethod(collectorClass, "getRouteClassMap");

            //合并路由
            if (routeClassMap instanceof Map<?, ?>) {
                Map<String, String> routeUrl = (Map<String, String>) routeClassMap;
                // This is a HashMap, so when two collectors return the same route ID the later
                // one's URL wins; the debug check below is what reports such clashes.
                routeMap.putAll(routeUrl);

                //记录路由条目，调试包中用于检查重复的路由ID
                registerRoutes(routeUrl);

            }


            routeParamsMap = ReflectUtil.invokeMethod(collectorClass, "getRouteParamsMap");


            // Results that are not maps, including null, are ignored.
            if (routeParamsMap instanceof Map<?, ?>) {
                Map<String, ParamInfo[]> routeParamMap = (Map<String, ParamInfo[]>) routeParamsMap;
                RouteRegistry.routeParams.putAll(routeParamMap);
            }


        }


        Logger2.debug(logTag, " register " + routeMap.size() + " route take " + (System.currentTimeMillis() - startTime));

        // This runs after all collectors, so repeats across modules are caught, not only within
        // one.
        checkDuplicateRouteIds();
        return routeMap;
    }


    @SuppressWarnings("unchecked")
    public static void registerRoutes(Map routeMap) {
        // Entries are kept only when an app context with application info exists and the app is
        // debuggable.
        if (AppContext.getContext() == null || AppContext.getContext().getApplicationInfo() == null
                || !AppUtils.isDebuggable(AppContext.getContext())) {
            return;
        }
        // OrderedHashMap is tested first so its own ordered entry list is used; maps that are
        // neither type add nothing.
        if (routeMap instanceof OrderedHashMap) {
            OrderedHashMap<String, String> orderedHashMap = (OrderedHashMap<String, String>) routeMap;
            List<OrderedHashMap.OrderedEntry<String, String>> list = orderedHashMap.getEntryList();
            routeEntries.addAll(list);
        } else if (routeMap instanceof HashMap) {
            HashMap<String, String> hashMap = (HashMap<String, String>) routeMap;
            Set<HashMap.Entry<String, String>> entrySet = hashMap.entrySet();
            for (HashMap.Entry<String, String> entry : entrySet) {
                routeEntries.add(new OrderedHashMap.OrderedEntry<>(entry.getKey(), entry.getValue()));
            }
        }
    }

    public static void checkDuplicateRouteIds() {
        if (AppContext.getContext() == null || AppContext.getContext().getApplicationInfo() == null
                || !AppUtils.isDebuggable(AppContext.getContext())) {
            return;
        }
        List<OrderedHashMap.OrderedEntry<String, String>> validList = new ArrayList<OrderedHashMap.OrderedEntry<String, String>>();
        // Each entry is checked against all earlier ones with contains, so OrderedEntry equality
        // decides what counts as a repeat; the first repeat shows a toast and throws an Error.
        for (OrderedHashMap.OrderedEntry<String, String> entry : routeEntries) {
            // 效率太低了
            if (validList.contains(entry)) {
                Logger2.error("TAG", "路由ID 出错了 RouterId 不允许重复" + entry.key);
                ToastUtils.showToast("路由ID 出错了 RouterId 不允许重复" + entry.key + "已经注册过了！！！！！！！！！！", false);
                throw new Error("RouterId 不允许重复" + " key = " + entry.key + " value= " + entry.value);
            }
            validList.add(entry);
        }
    }
}
