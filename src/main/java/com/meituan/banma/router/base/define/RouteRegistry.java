package com.meituan.banma.router.base.define;

import com.meituan.banma.routerconfig.bean.ParamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared static state for the whole process. Each map is filled in place by the initializers.
 */
public class RouteRegistry {
    /**
     * 路由表记录, routeId-routeUrl
     */
    public static Map<String, String> routeUrls = new HashMap<>();
    /**
     * 页面类型记录, routeUrl-routeType
     */
    public static Map<String, Integer> routeTypes = new HashMap<>();

    /**
     * 路由参数中的值与其路由地址的对应
     */
    public static Map<String, String> classRouteUrls = new HashMap<>();


    /**
     * 路由优先级表记录
     */
    public static Map<String, Integer> routePriorities = new HashMap<>();

    /**
     * RouteConfigReader.loadRoutes clears this once per load, before the collectors add theirs.
     */
    public static Map<String, ParamInfo[]> routeParams = new HashMap<>();
}
