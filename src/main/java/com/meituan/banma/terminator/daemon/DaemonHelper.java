/*
 * Static entry points that each start DaemonService with one action string: start, stop, or a
 * one-shot location request, all dispatched in DaemonService.onStartCommand. isRegraded reports
 * whether the daemon crash limit has been reached. DaemonService checks it on every start command
 * before reading the action, and shuts itself down when it is true.
 */
package com.meituan.banma.terminator.daemon;

import android.content.Context;

import com.meituan.banma.terminator.metrics.CustomCrashReportStrategy;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DaemonHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DaemonHelper() {
    }

    /**
     * Once this is true, every start command ends in stopDaemon with START_NOT_STICKY, whatever
     * action it carried.
     */
    public static boolean isRegraded() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 775688)
                ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 775688)).booleanValue()
                : CustomCrashReportStrategy.isDaemonCrashLimitReached();
    }

    /**
     * 启动守护进程
     */
    public static void startDaemon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7832652)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7832652);
            return;
        }
        LogUtils2.info("DaemonHelper", "startDaemon");
        // Sets the mark, arms the repeating alarm and starts continuous location inside
        // DaemonService.
        DaemonService.startWithAction(context, "DaemonService.start");
    }

    /**
     * 停止守护进程
     */
    public static void stopDaemon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2521971)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2521971);
            return;
        }
        LogUtils2.info("DaemonHelper", "stopDaemon");
        // Clears the mark, cancels the alarm and location, and sets stopped, so onDestroy does not
        // send the revive broadcast.
        DaemonService.startWithAction(context, "DaemonService.stop");
    }

    /**
     * 开启一次性定位
     */
    public static void requestOnceLocation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 169057)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 169057);
            return;
        }
        LogUtils2.info("DaemonHelper", "startOnceLocation");
        // Asks only for a single fix; the mark, the alarm and the stopped flag stay as they are.
        DaemonService.startWithAction(context, "DaemonService.startOnceLocation");
    }
}
