// Stand-in for the Dianping monitor SDK (com.dianping.monitor.impl), written from the app's calls.
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import java.util.List;

/** Reports DNS answers to the monitor server; the stand-in writes them to the log. */
public class DnsMonitorService {
    private static final DnsMonitorService INSTANCE = new DnsMonitorService();

    public static DnsMonitorService getInstance(Context context, int appId, String unionId) {
        return INSTANCE;
    }

    public void reportDns(String host, List<String> addresses) {
        Log.d("DnsMonitorService", host + " " + addresses);
    }
}
