/*
 * Sends clock-sync results to monitoring: a successful sync with its offset, a failed sync, and a
 * change in offset. Each static method first checks PatchProxy and, when it takes the call, skips
 * the rest of the body. Otherwise the method sends events only when MonitorPrefs reports
 * monitoring on and type 1024 enabled. Event timestamps are whole seconds from
 * SntpClock.currentTimeMillis(), cast to int.
 */
package com.meituan.banma.base.net.utils;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeSyncReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportTimeSync(long offsetMillis, long costMillis, String type) {
        Object[] args = {Long.valueOf(offsetMillis), Long.valueOf(costMillis), type};
        ChangeQuickRedirect changeQuickRedirect = TimeSyncReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7552596)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7552596);
            return;
        }
        // Integer division truncates toward zero, so -2500 ms becomes -2 and 999 ms becomes 0.
        // This seconds value is used for every offset tag and event value below.
        long offsetSeconds = offsetMillis / 1000;
        if (MonitorPrefs.isEnabled()) {
            if (MonitorPrefs.isTypeEnabled(1024)) {
                // This report passes offset and cost as decimal strings in milliseconds, while the
                // builder events below carry seconds.
                MonitorReporter.report(BanmaNetManager.getAppContext(), 5000, 5020, 0, type, offsetMillis + "", costMillis + "");
                MonitorReporter.builder().event("timeSyncSuccess").timestamp((int) (SntpClock.currentTimeMillis() / 1000)).value(1).tag("type", type).tag("offset", Long.valueOf(offsetSeconds)).send();
                // The value is the absolute offset, so early and late clocks give the same
                // magnitude: -45000 ms gives an offset tag of -45 and a value of 45.
                MonitorReporter.builder().event("timeSyncOffset").timestamp((int) (SntpClock.currentTimeMillis() / 1000)).value((int) Math.abs(offsetSeconds)).tag("type", type).tag("offset", Long.valueOf(offsetSeconds)).send();
                // offsets beyond 30 seconds are reported as abnormal
                if (Math.abs(offsetMillis) > 30000) {
                    // The threshold is checked on raw milliseconds, not on truncated seconds, so
                    // 30500 ms counts as abnormal even though its offset tag reads 30.
                    MonitorReporter.builder().event("timeSyncAbnormal").timestamp((int) (SntpClock.currentTimeMillis() / 1000)).value(1).tag("type", type).tag("offset", Long.valueOf(offsetSeconds)).send();
                }
            }
        }
    }

    public static void reportTimeSyncFail(String errorMsg, String type, long costMillis) {
        Object[] args = {errorMsg, type, Long.valueOf(costMillis)};
        ChangeQuickRedirect changeQuickRedirect = TimeSyncReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16723234)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16723234);
            return;
        }
        if (MonitorPrefs.isEnabled()) {
            if (MonitorPrefs.isTypeEnabled(1024)) {
                // The failure report fills only the cost slot and passes null for the slots that
                // carry type and offset on success. The error message and type go only to the
                // builder event.
                MonitorReporter.report(BanmaNetManager.getAppContext(), 5000, 5021, 0, null, null, costMillis + "");
                // Unlike the success events, no value is set on this event.
                MonitorReporter.builder().event("timeSyncFail").timestamp((int) (SntpClock.currentTimeMillis() / 1000)).tag("errorMsg", errorMsg).tag("type", type).send();
            }
        }
    }

    public static void reportOffsetDiff(int offsetDiff) {
        Object[] args = {Integer.valueOf(offsetDiff)};
        ChangeQuickRedirect changeQuickRedirect = TimeSyncReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8941691)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8941691);
            return;
        }
        // The same two gates as above, joined into one condition. The difference is sent only as a
        // tag, and the value is fixed at 1.
        if (MonitorPrefs.isEnabled() && MonitorPrefs.isTypeEnabled(1024)) {
            MonitorReporter.builder().event("timeSyncOffsetDiff").timestamp((int) (SntpClock.currentTimeMillis() / 1000)).value(1).tag("offsetDiff", Integer.valueOf(offsetDiff)).send();
        }
    }
}
