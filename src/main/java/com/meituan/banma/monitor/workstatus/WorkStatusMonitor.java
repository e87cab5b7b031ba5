/*
 * Tracks a stored open or closed work status from integer notifications and reports each finished
 * open period as a timed event. onWorkStatusChanged does nothing unless
 * MonitorPrefs.isMonitorEnabled() is true; it then routes 1 to openWorkStatus and 0 to
 * closeWorkStatus, and ignores any other value. Both transitions read and write the status and
 * change time in MonitorPrefs, so the state lives there rather than in the shared INSTANCE.
 * Opening records the start second. Closing reads that start back, stores the end second, and
 * reports the span through MonitorReporter.
 */
package com.meituan.banma.monitor.workstatus;

import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WorkStatusMonitor extends BaseCallback<Integer> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "a";

    public static WorkStatusMonitor INSTANCE = new WorkStatusMonitor();

    public static WorkStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void onWorkStatusChanged(Integer status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, 1778329)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, 1778329);
            return;
        }

        if (!MonitorPrefs.isMonitorEnabled()) {
            return;
        }

        // The Integer is unboxed for these comparisons, so a null status throws
        // NullPointerException.
        if (status == 1) {
            openWorkStatus();
        } else if (status == 0) {
            closeWorkStatus();
        }
    }

    private void openWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16652567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16652567);
            return;
        }

        // A repeated open does nothing, so the first start time is kept: opening at second 1000,
        // opening again at 1200 and closing at 1600 reports 1000 to 1600.
        if (!isWorkStatusOpen()) {
            LogUtils2.logInfo(TAG, "work status open");
            MonitorPrefs.setWorkStatus(1);
            MonitorPrefs.setWorkStatusChangeTime(DefaultMonitor.getInstance().currentTimeSeconds());
        }
    }

    private void closeWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8863700)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8863700);
            return;
        }

        if (isWorkStatusOpen()) {
            LogUtils2.logInfo(TAG, "work status close");
            // The start time must be read before setWorkStatusChangeTime overwrites the same
            // stored value with endTs.
            int startTs = MonitorPrefs.getWorkStatusChangeTime();
            int endTs = DefaultMonitor.getInstance().currentTimeSeconds();
            MonitorPrefs.setWorkStatus(0);
            MonitorPrefs.setWorkStatusChangeTime(endTs);

            AppStatusMonitorData appStatusMonitorData = new AppStatusMonitorData();
            // The record carries the open-status code because it describes the open period that
            // has just ended.
            appStatusMonitorData.code = AppStatusMonitorData.CODE_WORK_STATUS_OPEN;
            appStatusMonitorData.startTime = startTs;
            appStatusMonitorData.endTime = endTs;
            appStatusMonitorData.convert();

            MonitorReporter.report(AppMonitorManager.getApplication(), appStatusMonitorData);
        }
    }

    /**
     * Returns true only when the value MonitorPrefs last stored is exactly 1, whether or not any
     * notification has arrived in this process.
     */
    public static boolean isWorkStatusOpen() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10784907)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10784907);
        }

        return 1 == MonitorPrefs.getWorkStatus();
    }
}
