/*
 * A plain holder of the delivered config. Only the getters below interpret the fields; the rest
 * are read directly.
 */
package com.meituan.banma.monitor.bean;

import java.util.List;

/**
 * 监控开关与上报配置（下发的 monitor config JSON）。int 开关只有 1 表示开。
 */
public class AppMonitorConfigs extends BaseBean {
    public int isOpenMonitor;
    public int autoReport;
    public int reportInterval;
    public int monitorFlags;
    public int unifyReportTime;
    public int reportScheduleEnable;
    public List<Integer> reportSchedule;
    public int reportAlarmPlusInterval;

    public boolean isOpenMonitor() {
        return isOpenMonitor == 1;
    }

    public boolean isAutoReport() {
        return autoReport == 1;
    }

    public boolean isFlagEnable(int flag) {
        // flag is a bit mask, so any shared bit enables it. For example, flag 4 and monitorFlags 6
        // give 4, which reads true.
        return (flag & monitorFlags) > 0;
    }
}
