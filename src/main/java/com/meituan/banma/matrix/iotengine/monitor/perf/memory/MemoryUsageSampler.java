/*
 * Samples this process's total PSS through ActivityManager and keeps the latest reading in
 * totalPss, in KB, for callers to read back in MB. Call sample() to refresh the value;
 * getTotalPss() only converts whatever the last successful sample left behind. Each public method
 * first checks PatchProxy with its own numeric id and, when accepted, hands the call to
 * accessDispatch instead of running its body.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

public class MemoryUsageSampler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActivityManager activityManager;
    // Total PSS in KB, -1 until sampled
    public int totalPss;

    public MemoryUsageSampler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryUsageSampler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6791399)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6791399);
        } else {
            // -1 marks "not sampled yet", which getTotalPss reports as -1.
            this.totalPss = -1;
        }
    }

    public void sample() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryUsageSampler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2772384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2772384);
            return;
        }
        try {
            Context appContext = MatrixBase.getAppContext();
            if (appContext != null) {
                if (this.activityManager == null) {
                    // The ActivityManager is looked up once and cached for later samples.
                    this.activityManager = (ActivityManager) appContext.getSystemService("activity");
                }
                if (this.activityManager != null) {
                    // Only this process's pid is passed, so at most one MemoryInfo entry is
                    // expected back.
                    Debug.MemoryInfo[] processMemoryInfo = this.activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                    Debug.MemoryInfo memoryInfo = processMemoryInfo.length > 0 ? processMemoryInfo[0] : null;
                    if (memoryInfo != null) {
                        // From API 23 the total is read from the "summary.total-pss" stat string,
                        // and text that does not parse yields -1; older releases use
                        // getTotalPss().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            this.totalPss = NumberParser.parseInt(memoryInfo.getMemoryStat("summary.total-pss"), -1);
                        } else {
                            this.totalPss = memoryInfo.getTotalPss();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is only logged, so totalPss keeps its previous reading.
            Logger2.error("MemoryUsageSampler", Log.getStackTraceString(e));
        }
    }

    public double getTotalPss() {
        // Converts KB to MB, e.g. 51200 gives 50.0; any negative reading, including the initial
        // -1, is returned as -1.
        return this.totalPss < 0 ? -1 : this.totalPss / 1024.0;
    }
}
