/*
 * Lazily creates the shared WhiteScreenStatistics from StatisticsCenter using double-checked
 * locking on a volatile field, so concurrent callers get a single instance.
 */
package com.sankuai.titans.adapter.base.observers.white;

import com.sankuai.titans.statistics.impl.StatisticsCenter;

public class WhiteScreenServiceHolder {

    public static volatile WhiteScreenStatistics service;

    public static WhiteScreenStatistics getService() {
        if (service == null) {
            synchronized (WhiteScreenServiceHolder.class) {
                if (service == null) {
                    service = StatisticsCenter.getInstance().create(WhiteScreenStatistics.class);
                }
            }
        }
        return service;
    }
}
