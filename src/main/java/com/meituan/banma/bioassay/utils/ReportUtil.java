/*
 * Sends a monitoring event with two fixed numeric codes, the caller's tag, key and description,
 * and the current time in whole seconds.
 */
package com.meituan.banma.bioassay.utils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportEvent(String tag, String key, String desc) {
        if (PatchProxy.isSupport(new Object[]{tag, key, desc}, null, changeQuickRedirect, 16730317)) {
            PatchProxy.accessDispatch(new Object[]{tag, key, desc}, null, changeQuickRedirect, 16730317);
            return;
        }
        // TimeManager.currentTime is in milliseconds, so dividing by 1000 gives seconds, which are
        // then cast to int.
        MonitorReporter.report(AppContext.getContext(), 5000, 5025, (int) (TimeManager.currentTime() / 1000L), tag, key, desc);
    }
}
