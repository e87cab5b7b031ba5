/*
 * Receives the four kinds of traffic events that TrafficDispatcher delivers on its handler's
 * thread.
 */
package com.meituan.banma.monitor.traffic;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;

public interface TrafficListener {
    void onHttpDetail(HttpTrafficInfo httpTrafficInfo);

    void onHttpTraffic(HttpTrafficInfo httpTrafficInfo);

    void onNetworkChange(boolean isWifi);

    void onSocketTraffic(SocketTrafficInfo socketTrafficInfo);
}
