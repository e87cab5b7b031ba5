package com.meituan.banma.monitor;

/**
 * Supplies the device, user, app version, channel, token, clock and network details that
 * MonitorInfoHolder forwards.
 */
public interface MonitorInfoProvider {

    String getDeviceId();

    String getUserId();

    String getAppVersion();

    int getVersionCode();

    String getChannel();

    String getToken();

    long getTimeMillis();

    int getNetworkType();
}
