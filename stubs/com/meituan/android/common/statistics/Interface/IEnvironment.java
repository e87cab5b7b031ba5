// Stand-in for the Lx statistics SDK's environment interface: the values each event is sent with.
package com.meituan.android.common.statistics.Interface;

public interface IEnvironment {
    String getUid();

    String getAppName();

    int getAppId();

    String getCh();

    String getCityId();

    String getLng();

    String getLat();

    String getLoginType();
}
