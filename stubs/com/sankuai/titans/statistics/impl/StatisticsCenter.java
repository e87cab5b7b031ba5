// Stand-in for the Titans statistics SDK (com.sankuai.titans.statistics.impl.StatisticsCenter): takes the
// container's statistics records and writes them to logcat (no statistics service here).
package com.sankuai.titans.statistics.impl;

import android.util.Log;

public class StatisticsCenter {
    private static final StatisticsCenter INSTANCE = new StatisticsCenter();

    public static StatisticsCenter getInstance() {
        return INSTANCE;
    }

    public void report(Object record) {
        Log.d("titans-statistics", String.valueOf(record));
    }
}
