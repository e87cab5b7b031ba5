/*
 * Callback for the traffic streams: it supplies request info, hears threshold overruns and
 * receives parsed request records.
 */
package com.meituan.banma.monitor.traffic.stream;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;

public interface StreamListener {
    HttpTrafficInfo getTrafficInfo();

    void onThresholdExceeded();

    void report(HttpTrafficInfo httpTrafficInfo);
}
