/*
 * Exposes app token, app version, main-process and enabled flags, plus a debug switch.
 */
package com.meituan.metrics;

public interface MetricsConfig {
    String getToken();

    void setDebug(boolean isDebug);

    boolean isEnabled();

    boolean isMainProcess();

    String getAppVersion();
}
