// Stand-in for the Titans statistics SDK (com.sankuai.titans.statistics.impl.StatisticsCenter): takes the
// container's statistics records and writes them to logcat (no statistics service here); report interfaces
// are made by the Titans statistics proxy (StatisticsProxy).
package com.sankuai.titans.statistics.impl;

import android.util.Log;

import com.sankuai.titans.statistics.base.StatisticsProxy;
import com.sankuai.titans.statistics.impl.container.ContainerInfo2;
import com.sankuai.titans.statistics.impl.container.VersionEvent;
import com.sankuai.titans.statistics.impl.performance.PerformanceData;

public class StatisticsCenter {
    private static final StatisticsCenter INSTANCE = new StatisticsCenter();

    public static StatisticsCenter getInstance() {
        return INSTANCE;
    }

    private final StatisticsProxy proxy = new StatisticsProxy.Builder().build();

    /** The page the container shows now. */
    public static volatile String currentUrl;

    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    /** The center reports performance and container records itself. */
    public static StatisticsCenter getPerformanceReporter() {
        return INSTANCE;
    }

    public static StatisticsCenter getContainerReporter() {
        return INSTANCE;
    }

    public void report(long duration, PerformanceData data) {
        Log.d("titans-statistics", currentUrl + " " + duration + "ms " + data);
    }

    public void reportContainer(ContainerInfo2 containerInfo) {
        report(containerInfo);
    }

    public void report(Object record) {
        Log.d("titans-statistics", String.valueOf(record));
    }

    public <T> T create(Class<T> service) {
        return proxy.create(service);
    }

    public void reportContainerInfo(ContainerInfo2 containerInfo) {
        report(containerInfo);
    }

    public void reportVersionEvent(VersionEvent versionEvent) {
        report(versionEvent);
    }
}
