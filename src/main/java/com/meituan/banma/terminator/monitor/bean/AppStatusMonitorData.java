/*
 * Declares an ESData subclass that adds no state, only integer constants: one type value of 5000
 * and twenty event codes between 5003 and 5032.
 */
package com.meituan.banma.terminator.monitor.bean;

import com.meituan.banma.monitor.bean.ESData;
import com.meituan.robust.ChangeQuickRedirect;

public class AppStatusMonitorData extends ESData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes are listed by name, not by value, and the numbers have gaps (5018–5019, 5023–5024,
     * 5026–5031), so check the whole list for a clash before adding a new code.
     */
    public static final int CODE_APP_ERROR_MSG = 5025;
    public static final int CODE_APP_FOREGROUND = 5010;
    public static final int CODE_APP_LOCATE_ERROR = 5032;
    public static final int CODE_APP_START = 5011;
    public static final int CODE_AUTH_NOT_PASS = 5015;
    public static final int CODE_AUTH_PASS = 5014;
    public static final int CODE_IN_BLACK_LIST = 5016;
    public static final int CODE_LIMIT_GRAB = 5017;
    public static final int CODE_LOGIN_ERROR = 5013;
    public static final int CODE_LOGIN_SUCCESS = 5012;
    public static final int CODE_MAP_LOAD_TIME = 5022;
    public static final int CODE_NETWORK_CONNECTED = 5006;
    public static final int CODE_PROCESS_ALIVE_DAEMON = 5004;
    public static final int CODE_PROCESS_ALIVE_MAIN = 5003;
    public static final int CODE_PROCESS_ALIVE_PUSH = 5005;
    public static final int CODE_PUSH_SOCKET_CONNECTED = 5007;
    public static final int CODE_TIME_SYNC_ERROR = 5021;
    public static final int CODE_TIME_SYNC_SUCCESS = 5020;
    public static final int CODE_WORK_LOCATION_WORKING = 5009;
    public static final int CODE_WORK_STATUS_OPEN = 5008;
    public static final int TYPE_APP_MONITOR = 5000;
}
