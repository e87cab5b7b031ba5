// Stand-in for the CAT monitor SDK's base reporter (com.dianping.monitor.impl.BaseMonitor): keeps the
// app id and records each page view in memory instead of sending it to the CAT server.
package com.dianping.monitor.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMonitor {
    public final Context context;
    public final int appId;
    public final List<Object[]> sent = new ArrayList<>();

    public BaseMonitor(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    public abstract String getUnionid();

    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip) {
        pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, 100);
    }

    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, int sampleRate) {
        synchronized (sent) {
            sent.add(new Object[]{time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, sampleRate});
        }
    }
}
