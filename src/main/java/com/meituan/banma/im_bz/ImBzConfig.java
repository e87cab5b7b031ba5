/*
 * Supplies every setting the IM-BZ module reads: server address, protocol and client identity, app
 * and user credentials, blocked command codes and network environment, plus the enable flag that
 * gates initialization.
 */
package com.meituan.banma.im_bz;

import com.sankuai.xm.network.setting.EnvType;

import java.util.Set;

/**
 * IM-BZ的配置
 */

public interface ImBzConfig {

    String getServerUrl();

    short getProtocolVersion();

    int getRetryCount();

    int getConnectTimeout();

    String getChannel();

    short getClientType();

    int getAppVersionCode();

    String getDeviceId();

    String getAppKey();

    String getAppSecret();

    String getUserName();

    String getUserToken();

    Set<Short> getBlockedCommands();
    EnvType getNetworkSetting();

    /**
     * 为1时才初始化IM-BZ
     */
    int getEnableFlag();
}
