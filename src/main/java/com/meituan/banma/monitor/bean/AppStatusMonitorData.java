/*
 * Describes one app-status monitoring event as an ESData record. The constructor fixes type to
 * TYPE_APP_MONITOR. The caller then puts one CODE_ value in the inherited code field and sets
 * startTime and endTime. Last, convert() copies those times into the inherited time and query
 * fields.
 */
package com.meituan.banma.monitor.bean;

/**
 * 单次业务的耗时数据
 */
public class AppStatusMonitorData extends ESData {

    public static final int TYPE_APP_MONITOR = 5000;

    //App监控事件标志
    public static final int CODE_PROCESS_ALIVE_MAIN = 5003;
    public static final int CODE_PROCESS_ALIVE_DAEMON = 5004;
    public static final int CODE_PROCESS_ALIVE_PUSH = 5005;
    public static final int CODE_NETWORK_CONNECTED = 5006;
    public static final int CODE_PUSH_SOCKET_CONNECTED = 5007;
    public static final int CODE_WORK_STATUS_OPEN = 5008;
    public static final int CODE_WORK_LOCATION_WORKING = 5009;
    public static final int CODE_APP_FOREGROUND = 5010;
    public static final int CODE_APP_START = 5011;
    public static final int CODE_LOGIN_SUCCESS = 5012;
    public static final int CODE_LOGIN_ERROR = 5013;
    public static final int CODE_AUTH_PASS = 5014;
    public static final int CODE_AUTH_NOT_PASS = 5015;
    public static final int CODE_IN_BLACK_LIST = 5016;//黑名单
    public static final int CODE_LIMIT_GRAB = 5017;//限制接单
    public static final int CODE_TIME_SYNC_SUCCESS = 5020;
    public static final int CODE_TIME_SYNC_ERROR = 5021;
    public static final int CODE_MAP_LOAD_TIME = 5022;
    public static final int CODE_APP_ERROR_MSG = 5025;
    public static final int CODE_APP_LOCATE_ERROR = 5032;
    public static final int CODE_H5_OUT_LINK_HOST = 5033;
    public static final int CODE_LOCAL_VOICE_SUCCESS = 5035;
    public static final int CODE_LOCAL_VOICE_FAIL = 5036;

    // 扫一扫入口点击；扫码成功；扫码耗时
    public static final int CODE_SCAN_ENTRY = 5037;
    public static final int CODE_SCAN_SUCCESS = 5038;
    public static final int CODE_SCAN_TIME = 5039;

    //限制接单标记
    public static final int LIMIT_GRAB_ROOT = 1;//Root手机，禁止接单
    public static final int LIMIT_GRAB_BLACK_LIST = 2;//熔断黑名单手机，禁止接单
    public static final int LIMIT_GRAB_AUTH_NOT_PASS = 3;//未认证，限制接单
    public static final int LIMIT_GRAB_NOT_AGREE_INSURANCE = 4;//未同意保险,限制接单
    public static final int LIMIT_GRAB_NOT_SET_INSURANCE = 5;//未设置保险,限制接单
    public static final int LIMIT_GRAB_OTHER_REASON = 6;//其他原因,限制接单

    /**
     * Both times are int, so the duration that convert() stores is an int difference turned into
     * text.
     */
    public int startTime;
    public int endTime;

    public AppStatusMonitorData() {
        this.type = TYPE_APP_MONITOR;
    }

    /**
     * Without this call the query fields keep ESData's empty-string defaults and time stays 0. For
     * example, startTime 100 and endTime 130 give time 100 and query fields "100", "130" and "30".
     */
    public void convert() {
        time = startTime;
        queryField1 = String.valueOf(startTime);
        queryField2 = String.valueOf(endTime);
        queryField3 = String.valueOf(endTime - startTime);
    }
}
