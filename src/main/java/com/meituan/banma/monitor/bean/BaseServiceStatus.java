/*
 * Holds only String key constants for service-status monitoring, grouped by area: process,
 * network, push, location, map and permission; it adds no fields or behavior to DaBaiBean.
 */
package com.meituan.banma.monitor.bean;

/**
 * 服务检测的状态
 */
public class BaseServiceStatus extends DaBaiBean {
    /**
     * Process lifecycle keys: a start and dead pair, plus an alive key.
     */
    public static final String KEY_PROCESS_START = "processStart";
    public static final String KEY_PROCESS_DEAD = "processDead";
    public static final String KEY_PROCESS_ALIVE = "processAlive";

    /**
     * Network keys come as a connected and disconnected pair.
     */
    public static final String KEY_NETWORK_CONNECTED = "networkConnected";
    public static final String KEY_NETWORK_DISCONNECTED = "networkDisconnected";

    /**
     * Push keys pair a success and a failure outcome for socket connection, token and
     * acknowledgement.
     */
    public static final String KEY_PUSH_SOCKET_CONNECTED = "pushSocketConnected";
    public static final String KEY_PUSH_SOCKET_DISCONNECTED = "pushSocketDisconnected";
    public static final String KEY_PUSH_TOKEN_SUCCESS = "pushTokenSuccess";
    public static final String KEY_PUSH_TOKEN_ERROR = "pushTokenError";
    public static final String KEY_PUSH_ACK_SUCCESS = "pushAckSuccess";
    public static final String KEY_PUSH_ACK_ERROR = "pushAckError";

    /**
     * Location keys cover main and minor success or failure, accuracy, time, and whether location
     * is working.
     */
    public static final String KEY_LOCATION_SUCCESS = "locationSuccess";
    public static final String KEY_LOCATION_ERROR = "locationError";
    public static final String KEY_LOCATION_MINOR_SUCCESS = "locationMinorSuccess";
    public static final String KEY_LOCATION_MINOR_ERROR = "locationMinorError";
    public static final String KEY_LOCATION_ACCURATE = "locationAccurate";
    public static final String KEY_LOCATION_INACCURATE = "locationInaccurate";
    public static final String KEY_LOCATION_TIME = "locationTime";
    public static final String KEY_LOCATION_WORKING = "locationWorking";
    public static final String KEY_LOCATION_NOT_WORK = "locationNotWork";

    /**
     * Map operations follow a start, success, error and use-time pattern for POI search, reverse
     * geocoding and route planning; map display has no use-time key.
     */
    public static final String KEY_MAP_LOCATION_SUCCESS = "mapLocationSuccess";
    public static final String KEY_MAP_LOCATION_ERROR = "mapLocationError";
    public static final String KEY_MAP_SHOW_START = "mapShowStart";
    public static final String KEY_MAP_SHOW_SUCCESS = "mapShowSuccess";
    public static final String KEY_MAP_SHOW_ERROR = "mapShowError";
    /**
     * Constant names and string values differ here: KEY_MAP_POI_SEARCH_START holds "poiStart" and
     * KEY_MAP_ROUTE_PLAN_USE_TIME holds "routePlanTime", so search by the string when tracing a
     * value.
     */
    public static final String KEY_MAP_POI_SEARCH_START = "poiStart";
    public static final String KEY_MAP_POI_SEARCH_SUCCESS = "poiSuccess";
    public static final String KEY_MAP_POI_SEARCH_ERROR = "poiError";
    public static final String KEY_MAP_POI_SEARCH_USE_TIME = "poiUseTime";
    public static final String KEY_MAP_REGEO_START = "regeoStart";
    public static final String KEY_MAP_REGEO_SUCCESS = "regeoSuccess";
    public static final String KEY_MAP_REGEO_ERROR = "regeoError";
    public static final String KEY_MAP_REGEO_USE_TIME = "regeoUseTime";
    public static final String KEY_MAP_ROUTE_PLAN_START = "routePlanStart";
    public static final String KEY_MAP_ROUTE_PLAN_SUCCESS = "routePlanSuccess";
    public static final String KEY_MAP_ROUTE_PLAN_ERROR = "routePlanError";
    public static final String KEY_MAP_ROUTE_PLAN_USE_TIME = "routePlanTime";

    /**
     * Permission keys run from check start to has, granted or denied;
     * KEY_PERMISSION_HAS_PERMISSION holds "hasPermission", with no permission prefix.
     */
    public static final String KEY_PERMISSION_CHECK_START = "permissionCheckStart";
    public static final String KEY_PERMISSION_HAS_PERMISSION = "hasPermission";
    public static final String KEY_PERMISSION_GRANTED = "permissionGranted";
    public static final String KEY_PERMISSION_DENIED = "permissionDenied";

}
