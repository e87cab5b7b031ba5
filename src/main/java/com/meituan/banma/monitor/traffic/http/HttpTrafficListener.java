/*
 * Receives one HttpTrafficInfo each time HttpTrafficParser completes a message.
 */
package com.meituan.banma.monitor.traffic.http;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;

public interface HttpTrafficListener {
    void onTrafficInfo(HttpTrafficInfo httpTrafficInfo);
}
