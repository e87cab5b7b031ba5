/*
 * Reports a processStart event naming the current process on each onCallback, but only while
 * monitoring is enabled and isPercentHit(32) passes. The event time comes from MonitorInfoHolder,
 * and the process name is its single extra field.
 */
package com.meituan.banma.monitor.alive;

import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录进程启动
 */

public class ProcessStartMonitor extends BaseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessStartMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5335462)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5335462);
            return;
        }
        if (MonitorPrefs.isMonitorEnabled() && MonitorPrefs.isPercentHit(32)) {
            // A new map is built on each callback and holds only the process key, so events from
            // different processes are told apart by that value.
            Map<String, Object> concurrentHashMap = new HashMap<>();
            concurrentHashMap.put("process", ProcessUtils2.getCurrentProcessName());
            MonitorReporter.reportEvent(AppMonitorManager.getApplication(), "processStart", MonitorInfoHolder.getInstance().getTimeSeconds(), concurrentHashMap);
        }
    }
}
