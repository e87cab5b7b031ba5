/*
 * Holds monitoring switches: a master switch plus a bit mask of per-area flags, read through three
 * overrides that each turn a field into a boolean.
 */
package com.meituan.banma.monitor.bean;

public class BanmaMonitorConfigs extends AppMonitorConfigs {

    /**
     * Each FLAG_ is a distinct single bit, so flags can be OR-ed together in monitorFlags; the
     * values are not in ascending order (0x8000 comes before 0x4000, 0x100000 before 0x80000).
     */
    public static final int FLAG_PROCESS = 0x1;
    public static final int FLAG_NETWORK = 0x2;
    public static final int FLAG_PUSH = 0x4;
    public static final int FLAG_LOCATION = 0x8;
    public static final int FLAG_MAP = 0x10;
    public static final int FLAG_APP_START = 0x20;
    public static final int FLAG_APP_FOREGROUND = 0x40;
    public static final int FLAG_APP_ERROR = 0x80;
    public static final int FLAG_WAYBILL = 0x100;
    public static final int FLAG_RIDER = 0x200;
    public static final int FLAG_CLOCK = 0x400;
    public static final int FLAG_START_CRASH = 0x800;
    public static final int FLAG_REQUEST_ERROR = 0x1000;
    public static final int FLAG_LOGIN_ERROR = 0x2000;
    public static final int FLAG_HELMET = 0x8000;
    public static final int FLAG_VEHICLE = 0x4000;
    public static final int FLAG_UPLOAD = 0x10000;
    public static final int FLAG_AIOT_LINK = 0x20000;
    public static final int FLAG_VOICE = 0x40000;
    public static final int FLAG_ROUTER_H5 = 0x100000;
    public static final int FLAG_MRN = 0x80000;
    public static final int FLAG_PERMISSION = 0x200000;
    public static final int FLAG_STOP_WORK_PROCESS = 0x400000;
    public int monitorSwitch;//App监控总开关：1为开；0为关
    public int mapTimeout;

    @Override
    public boolean isOpenMonitor() {
        return monitorSwitch == 1;
    }

    @Override
    public boolean isFlagEnable(int flag){
        return (flag & monitorFlags) > 0;
    }

    @Override
    public boolean isAutoReport() {
        return autoReport == 1;
    }
}
