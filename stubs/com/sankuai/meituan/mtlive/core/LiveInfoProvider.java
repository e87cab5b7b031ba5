// Stand-in for the MTLive live-streaming SDK: the host's ids the SDK reads.
package com.sankuai.meituan.mtlive.core;

public interface LiveInfoProvider {
    String getDeviceId();

    String getUserId();

    String getSwimlane();

    int getAppId();
}
