package com.meituan.metrics;

/**
 * The launch-defend switches that come by remote config (Horn); MetricsManager2.applyHornConfig
 * stores them for the next launches. The defaults hold where the app's config has no key.
 */
public abstract class HornConfig {

    public abstract boolean isEnabled();

    public abstract int getSample();

    public abstract boolean isCleanCacheEnabled();

    public abstract boolean isReportCorruptionEnabled();

    public abstract boolean isHistoryExitInfoEnabled();

    public abstract boolean isTraceEnabled();

    public abstract long getSelfRecoverMillis();

    public abstract long getHowLongEndMillis();

    public abstract boolean isStrictMode();

    public long getFreezeThresholdMillis() {
        return 5000L;
    }

    public boolean isSafeModeEnabled() {
        return true;
    }

    public boolean isReportPerfEnabled() {
        return false;
    }
}
