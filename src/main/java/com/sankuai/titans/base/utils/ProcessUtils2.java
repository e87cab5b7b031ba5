/*
 * Decides whether the app is in the background from ActivityManager process importance. On newer
 * Android it scans the full running-process list, and on older releases it reads the calling
 * process's own memory state; any failure is reported and answered as foreground.
 */
package com.sankuai.titans.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.TitansEnv;
import com.sankuai.titans.protocol.services.StatisticsReporter;

public class ProcessUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前进程是否处于后台
     *
     * @param context process in context
     * @return 当前app是否在后台
     */
    public static boolean isBackground(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8358086)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8358086);
        }
        // Starts as background, so on the newer path the answer flips only when a foreground
        // process lists this package.
        boolean isBackground = true;
        try {
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            // LOLLIPOP is API 21 and the test is strict, so a device on API 21 takes the else
            // branch, while API 22 and above scan the list.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // A process can host several packages, so every pkgList entry is compared
                        // with the caller's package name.
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isBackground = false;
                            }
                        }
                    }
                }
            } else {
                ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
                // Fills importance for the calling process only, so no list scan is needed on this
                // path.
                ActivityManager.getMyMemoryState(appProcess);
                isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        } catch (Throwable throwable) {
            StatisticsReporter statisticsReporter = TitansEnv.getInstance().getStatisticsReporter();
            // Without a reporter from TitansEnv the error goes unrecorded, but the answer is still
            // false.
            if (statisticsReporter != null) {
                statisticsReporter.reportError("ProcessUtils", "isBackground", throwable);
            }
            return false;
        }
        return isBackground;
    }
}
