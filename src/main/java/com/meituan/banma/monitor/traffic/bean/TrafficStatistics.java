/*
 * Bundles the HTTP and socket record lists with one system counter snapshot.
 */
package com.meituan.banma.monitor.traffic.bean;

import java.util.List;

public class TrafficStatistics {
    public List<HttpTrafficInfo> httpTrafficInfoList;
    public List<SocketTrafficInfo> socketTrafficInfoList;
    public SysStatsInfo statsInfo;
}
