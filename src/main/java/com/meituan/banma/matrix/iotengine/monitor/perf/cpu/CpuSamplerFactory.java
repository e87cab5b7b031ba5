/*
 * Chooses the CPU usage source by Android version: below Android O (API 26) it returns a
 * ProcStatCpuSampler that reads /proc, otherwise a TopCpuSampler that runs top. Each call returns
 * a new instance with its own history.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuSamplerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CpuUsageSource create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3028762)) {
            return (CpuUsageSource) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3028762);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ProcStatCpuSampler();
        }
        return new TopCpuSampler();
    }
}
