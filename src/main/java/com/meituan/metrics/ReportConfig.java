/*
 * Holds the default reporting settings that MetricsManager.createConfig returns: reporting,
 * network and upload are on, while debug, slow-load, forced-upload and low-power modes are off.
 * The interval, timeout and cache-size getters first check PatchProxy, so a registered redirect
 * can replace their values.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isReportEnabled() {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    /**
     * Returns the largest long, so this setting applies no smaller cap of its own.
     */
    public long getMaxCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3295223)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3295223)).longValue();
        }
        return Long.MAX_VALUE;
    }

    /**
     * The collect interval defaults to 5000 and the report timeout to 12000, both in the same
     * unstated unit.
     */
    public long getCollectInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3634384)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3634384)).longValue();
        }
        return 5000;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isNetworkEnabled() {
        return true;
    }

    public boolean isUploadAllowed() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isSlowLoadEnabled() {
        return false;
    }

    public boolean isForceUpload() {
        return false;
    }

    public long getReportTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13100065)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13100065)).longValue();
        }
        return 12000;
    }

    public boolean isLowPowerMode() {
        return false;
    }
}
