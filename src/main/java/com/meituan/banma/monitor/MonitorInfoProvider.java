package com.meituan.banma.monitor;

/**
 * Supplies device, user and clock data. MonitorInfoHolder forwards every call to one instance.
 */
public interface MonitorInfoProvider {

    /** Base URL of the report server. */
    String getReportUrl();

    String getUserId();

    String getCityId();

    int getAppType();

    String getAppVersion();

    long getTimeMillis();

    /** App id of the CAT monitor reports. */
    int getCatAppId();
}
