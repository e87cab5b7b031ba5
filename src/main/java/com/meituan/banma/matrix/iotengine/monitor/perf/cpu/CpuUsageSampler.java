/*
 * Holds one lazily created CpuUsageSource and caches the last CPU usage value it produced; sample
 * refreshes the value and getLastUsage reads it without doing any work.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuUsageSampler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CpuUsageSource source;
    /**
     * -1 until the first successful sample; a sample that throws keeps the previous value.
     */
    public double usage;

    public CpuUsageSampler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13641708)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13641708);
            return;
        }
        usage = -1;
    }

    public void sample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5852358)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5852358);
            return;
        }
        // The source is created on first use and then reused, because both source types compute
        // usage from the difference to their own previous reading.
        if (source == null) {
            source = CpuSamplerFactory.create();
        }
        try {
            usage = source.getUsage();
        } catch (Throwable error) {
            Logger2.error("CpuUsageSampler", Log.getStackTraceString(error));
        }
    }

    public double getLastUsage() {
        return usage;
    }

}
